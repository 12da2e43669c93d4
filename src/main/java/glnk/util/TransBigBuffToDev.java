/*
 * Uploads one local file to a device over a DataChannel in numbered chunks, paced by the device's
 * replies. start checks its inputs, records the file length, hooks the inner listener into the
 * channel and sends a begin message with the length and file name. Each reply is copied into the
 * flow, result and index fields and passed through the Handler to doTask on the looper thread.
 * doTask then sends the next chunk, reports progress or ends the transfer through the process
 * listener. stop detaches the listener and closes the file reader, and any replies still queued
 * are then ignored.
 */
package glnk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import glnk.client.DataChannel;

/**
 * 大数据传输，大文件上传给设备
 */
public class TransBigBuffToDev {
    private static final String TAG = "TransBigBuffToDev-java";
    private DataChannel mDataChannel = null;
    private String msFileName = null;
    private String msFilePath = null;
    private EventHandler mEventHandler = null; // for event
    private FileOperater mFileOperater = null;
    /**
     * stop sets this to 0 and start sets it back to 1. EventHandler skips doTask while it is 0, so
     * replies queued after stop do nothing.
     */
    private long mNativeContext = 1; //is valid
    /**
     * True from a successful start until the transfer ends, fails or is stopped. start refuses to
     * run again while it is set.
     */
    private boolean mbIsDoTask = false;
    private int mnFileLen = 0;//文件长度
    private String msObsFilePath = null;
    private TransBigBuffToDevProcessListener mTransBigBuffToDevProcessListener = null;

    public int mnRecvBuffFlow = 0;//当前发送的状态标识1 开始2读文件数据给设备传输3传输结束
    public int mnRecvResult = 0; //当前结果 0成功其他错误
    private int mnRecvBuffIndex = 0;

    /**************xxxxxxxxxxxxxxxInner Listenerxxxxxxxxxxxxxxxx************/

    private TransBigBuffToDevListener mTransBigBuffToDevListener = new TransBigBuffToDevListener() {

        // Copies the reply into fields and posts an empty message, so the transfer work runs in
        // doTask on the handler's looper rather than on the calling thread.
        @Override
        public void onSendBigDataRsp(int nRecvFlow, int nRetResult, int nReqLen, int nBuffIndex) {
            super.onSendBigDataRsp(nRecvFlow, nRetResult, nReqLen, nBuffIndex);
            mnRecvBuffFlow = nRecvFlow;
            mnRecvResult = nRetResult;
            mnRecvBuffIndex = nBuffIndex;
            mEventHandler.sendEmptyMessage(0);
        }
    };

    byte mFileBuff[] = null;
    /**
     * Chunk numbers sent to the device start at 1 and rise by one per chunk; start resets them.
     */
    private int mnMyBuffIndex = 1;
    private int mnSendCount = 0; //发送总量，用于算百分比

    /**
     * 构造函数
     * @param dataChannel
     * @param filePath
     * @param fileName
     */
    public TransBigBuffToDev(DataChannel dataChannel, String filePath, String fileName) {
        // Uses the constructing thread's looper so callbacks reach that thread, and falls back to
        // the main looper when the thread has none.
        Looper looper;
        if((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        msFileName = fileName;
        mDataChannel = dataChannel;
        msFilePath = filePath;
        // Path and name are joined with a slash: /sdcard/up and a.bin give /sdcard/up/a.bin.
        msObsFilePath = msFilePath + "/" + msFileName;
    }

    private static class EventHandler extends Handler {
        private TransBigBuffToDev mTransBigBuffToDev;

        public EventHandler(TransBigBuffToDev e, Looper looper) {
            super(looper);
            mTransBigBuffToDev = e;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mTransBigBuffToDev.mNativeContext == 0) {
                return;
            }

            mTransBigBuffToDev.doTask();
        }
    }

    /**
     * 收到数据以后，做接下来的任务
     */
    private void doTask() {

        // Flow 1 answers the begin message, flow 2 a chunk and flow 3 the end. In flows 1 and 2,
        // any non-zero result ends the transfer with that code.
        if(mnRecvBuffFlow == 1) {//开始准备
            if(mnRecvResult == 0) {//设备准备好了

                mTransBigBuffToDevProcessListener.startTrans();

                sendFileData();
            }
            else{//设备准备大文件传输时出错
                mTransBigBuffToDevProcessListener.onTransEnds(mnRecvResult);
                mbIsDoTask = false;
            }
        }
        else if(mnRecvBuffFlow == 2) {//mid
            if(mnRecvResult == 0) {

                // Percent sent so far, computed in long so the product cannot overflow int on
                // large files: 51250 of 102500 bytes gives 50. mnFileLen is at least 1 here
                // because start rejects shorter files.
                int process = (int)((long)mnSendCount * 100/mnFileLen);

                mTransBigBuffToDevProcessListener.onProcess(process);

                sendFileData();
            }
            else{//传输过程中出错
                mTransBigBuffToDevProcessListener.onTransEnds(mnRecvResult);
                mbIsDoTask = false;
            }
        }
        else if(mnRecvBuffFlow == 3) {//finish

            // Flow 3 passes the device's result on, success or not, and clears the busy flag.
            mTransBigBuffToDevProcessListener.onTransEnds(mnRecvResult);
            mbIsDoTask = false;
        }
        else{
            LogMgr.printf_E(TAG,"error ,unkown flow = " + mnRecvBuffFlow);
        }
    }

    private void sendFileData() {
        if(mFileBuff == null) {
            // The buffer is allocated once per transfer and reused for each chunk; stop drops it.
            mFileBuff = new byte[25625];
        }

        // Each call sends the next chunk read from the file. A result of -1 sends the end message,
        // while 0 or another negative value sends nothing.
        int nReadFileLen = mFileOperater.readData(msObsFilePath,mFileBuff);
        if (nReadFileLen >0) {
            mDataChannel.sendBigDataIng(mFileBuff,nReadFileLen,mnMyBuffIndex++);
            mnSendCount+= nReadFileLen;
            LogMgr.printf_D(TAG,"read to file nReadFileLen = " + nReadFileLen);
        }
        else if(nReadFileLen == -1){
            LogMgr.printf_D(TAG,"read to file end now mnSendCount = " + mnSendCount);
            mDataChannel.sendBigDataEnd();
        }
    }

    /**
     * 开始传输
     * @return 0 没问题，可以传输 其他 不能传输
     */
    public int start() {
        if(msFileName == null){
            LogMgr.printf_E(TAG,"msFileName is null");
            return -1;
        }

        if(msFilePath == null){
            LogMgr.printf_E(TAG,"msFilePath is null");
            return -1;
        }

        if(mDataChannel == null){
            LogMgr.printf_E(TAG,"mDataChannel is null");
            return -1;
        }

        if(mTransBigBuffToDevProcessListener == null){
            LogMgr.printf_E(TAG,"mTransBigBuffToDevProcessListener is null");
            return -1;
        }

        if(mbIsDoTask) {
            LogMgr.printf_E(TAG,"is do task now......!!!!");
            return -1;
        }

        if(mFileOperater == null) {
            mFileOperater = new FileOperater();
        }

        //获取文件长度
        int nFileLen = mFileOperater.getFileLen(msObsFilePath);

        // A length below 1, from an empty or missing file, returns -2; the other checks above
        // return -1.
        if(nFileLen < 1) {
            LogMgr.printf_E(TAG,"file is null,or is no exist");
            return -2;
        }

        Log.d(TAG,"nFileLen = " + nFileLen);

        // Saved for the percent math in doTask. The lines below reset the per-transfer counters so
        // the same object can run another transfer after an earlier one ends.
        mnFileLen = nFileLen;

        //set begin
        mnRecvBuffFlow = 0;
        mnMyBuffIndex = 1;
        mnSendCount = 0;
        mNativeContext = 1;
        // The listener must be attached before the begin message goes out, so the device's first
        // reply is caught.
        mDataChannel.setTransBigBuffToDevListener(mTransBigBuffToDevListener);

        // The file name is sent as bytes in the platform default charset.
        mDataChannel.sendBigDataBegin(nFileLen,msFileName.getBytes());

        mbIsDoTask = true;
        return 0;
    }

    /**
     * 停止传输
     */
    public void stop() {
        // Clearing the busy flag lets a later start run. The file reader is closed here, and the
        // next start creates a new one.
        mbIsDoTask = false;
        mNativeContext = 0;
        mDataChannel.setTransBigBuffToDevListener(null);

        if(mFileOperater != null) {
            mFileOperater.close();
            mFileOperater = null;
        }

        mFileBuff = null;
    }

    public void setTransBigBuffToDevProcessListener(TransBigBuffToDevProcessListener listener) {
        mTransBigBuffToDevProcessListener = listener;
    }
}
