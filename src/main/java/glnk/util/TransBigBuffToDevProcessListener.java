package glnk.util;

/**
 * Progress callbacks of TransBigBuffToDev, all run on its handler thread.
 */
public abstract class TransBigBuffToDevProcessListener {
    /*
    * 开始传输
    * */
    public void startTrans() {
        return;
    }

    /*
    * 传输进度
    * @param percent 百分比
    * */
    public void onProcess(int percent) {
        return;
    }

    /*
    * 传输结束
    * @param result 0成功其他无效
    * */
    public void onTransEnds(int result) {
        return;
    }
}
