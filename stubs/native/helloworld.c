/* Stand-in for the native Cocos2d-x game (libhelloworld) and its sound engine (libcocosdenshion):
 * the engine and the game compiled to native code are a host, not rebuilt here. This library only
 * receives the billing result that GameActivity hands back to the native game, and prints it on
 * Java's System.out. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_RenvoFen_CMY2_GameActivity_nativeBuyBillingYiDongIAP(
        JNIEnv *env, jclass cls, jint status, jint arg) {
    char line[80];
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
            "(Ljava/lang/String;)V");
    snprintf(line, sizeof line, "nativeBuyBillingYiDongIAP %d %d", status, arg);
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}
