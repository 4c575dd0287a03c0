package raltanix.android.ipc;

import android.os.IInterface;

/**
 * IPC 연동을 위한 인터페이스
 *
 */
public interface AdIpcInterface extends IInterface{
}
