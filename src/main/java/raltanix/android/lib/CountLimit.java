/*
 * Holds the exposure and click counts used by count-type ad rules; toString writes each count on
 * its own line.
 */
package raltanix.android.lib;

/**
 * 曝光次数与点击次数的计数限制
 */
public class CountLimit {
    private int exposeCount;

    private int clickCount;

    public int getExposeCount() {
        return exposeCount;
    }

    public void setExposeCount(int exposeCount) {
        this.exposeCount = exposeCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    /**
     * Every line ends in a newline, so the text forms one block when MobAdRules embeds it.
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("[ExposeCount]" + " ====> " + exposeCount + "\n");
        sb.append("[ClickCount]" + " ====> " + clickCount + "\n");

        return sb.toString();

    }
}
