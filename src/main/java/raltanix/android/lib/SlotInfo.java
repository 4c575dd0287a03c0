/*
 * Holds six ad slot counts, one each for image, audio and video, in a plain set and an online set.
 * It offers plain accessors and a toString that writes all six counts. MobAdRules embeds that text
 * for rules of type 129.
 */
package raltanix.android.lib;

/**
 * 各类广告位数量信息
 */
public class SlotInfo {
    private int adImageSlotSize;

    private int adAudioSlotSize;

    private int adVideoSlotSize;

    private int onlineAdImageSlotSize;

    private int onlineAdAudioSlotSize;

    private int onlineAdVideoSlotSize;

    /**
     * The setters accept any int, including negatives; a new SlotInfo starts with every count at
     * 0.
     */
    public int getAdImageSlotSize() {
        return adImageSlotSize;
    }

    public void setAdImageSlotSize(int adImageSlotSize) {
        this.adImageSlotSize = adImageSlotSize;
    }

    public int getAdAudioSlotSize() {
        return adAudioSlotSize;
    }

    public void setAdAudioSlotSize(int adAudioSlotSize) {
        this.adAudioSlotSize = adAudioSlotSize;
    }

    public int getAdVideoSlotSize() {
        return adVideoSlotSize;
    }

    public void setAdVideoSlotSize(int adVideoSlotSize) {
        this.adVideoSlotSize = adVideoSlotSize;
    }

    public int getOnlineAdImageSlotSize() {
        return onlineAdImageSlotSize;
    }

    public void setOnlineAdImageSlotSize(int onlineAdImageSlotSize) {
        this.onlineAdImageSlotSize = onlineAdImageSlotSize;
    }

    public int getOnlineAdAudioSlotSize() {
        return onlineAdAudioSlotSize;
    }

    public void setOnlineAdAudioSlotSize(int onlineAdAudioSlotSize) {
        this.onlineAdAudioSlotSize = onlineAdAudioSlotSize;
    }

    public int getOnlineAdVideoSlotSize() {
        return onlineAdVideoSlotSize;
    }

    public void setOnlineAdVideoSlotSize(int onlineAdVideoSlotSize) {
        this.onlineAdVideoSlotSize = onlineAdVideoSlotSize;
    }

    /**
     * Writes one line per count in field order, plain counts first. The labels take forms such as
     * [adImageCountSlotSize], so searches in this output must use those labels rather than the
     * field names.
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("[adImageCountSlotSize]" + " ====> " + adImageSlotSize + "\n");
        sb.append("[adAudioCountSlotSize]" + " ====> " + adAudioSlotSize + "\n");
        sb.append("[adVideoCountSlotSize]" + " ====> " + adVideoSlotSize + "\n");
        sb.append("[onlineAdImageCountSlotSize]" + " ====> " + onlineAdImageSlotSize + "\n");
        sb.append("[onlineAdAudioCountSlotSize]" + " ====> " + onlineAdAudioSlotSize + "\n");
        sb.append("[onlineAdVideoCountSlotSize]" + " ====> " + onlineAdVideoSlotSize + "\n");

        return sb.toString();
    }
}
