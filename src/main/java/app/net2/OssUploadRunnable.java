/*
 * Initializes OssService with the three credential strings from TokenCallback, together with that
 * callback's activity and retry flag; TokenCallback runs it on a new thread.
 */
package app.net2;

import com.jaldezo.elneno.service.OssService;

class OssUploadRunnable implements Runnable {
    final TokenCallback outer;
    final String accessKeyId;
    final String accessKeySecret;
    final String securityToken;

    OssUploadRunnable(TokenCallback tokenCallback, String accessKeyId, String accessKeySecret, String securityToken) {
        this.outer = tokenCallback;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    @Override
    public void run() {
        OssService.getInstance().init(outer.activity, outer.retryOnFail, accessKeyId, accessKeySecret, securityToken);
    }
}
