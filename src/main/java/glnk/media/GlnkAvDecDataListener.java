/*
 * Callback base with empty default methods, so a subclass overrides only the decoded-data events
 * it needs.
 */
package glnk.media;

public abstract class GlnkAvDecDataListener
{

    public void onYuvCallBack(byte[] yDataBuff, byte[] uDataBuff,
            byte[] vDataBuff)
    {

        return;
    }

    public void onRgb565CallBack(byte[] buf)
    {

        return;
    }

    public void onVideoSizeCallBack(int w, int h)
    {

        return;
    }
}
