/*
 * Sets up the core from a decompressed core zip file located by SdCoreUtils, by building and
 * starting a child CoreZipSetupTask. run tracks its progress in a stage value that the finally
 * block logs whatever happens, and reports each milestone to StatsCenter. It registers the four
 * event callbacks, then looks up the file path and adjusts the verify policy. Finally it hands its
 * callbacks and options to the child and starts it.
 */
package com.uc.webview.export.internal.setup;

import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.internal.interfaces.StatsCenter;
import com.uc.webview.export.internal.utility.Logger;
import com.uc.webview.export.internal.utility.SdCoreUtils;
import com.uc.webview.export.internal.utility.StringUtils;

public class SdCoreSetupTask extends SubSetupTask {
    static String TAG = "r";
    private static long STAGE_IDLE = 1, STAGE_START = 2, STAGE_VERIFY = 4, STAGE_NOT_FOUND = 8, STAGE_SKIPPED = 16;

    @Override
    public void run() {
        long stat = STAGE_START;
        try {
            StatsCenter.instance.addStat("csc_scftc");
            // Setup goes ahead only when the global option equals "0"; any other value, including
            // null, marks the stage as skipped and does nothing more.
            if (!"0".equals(UCCore.getGlobalOption("process_private_data_dir_suffix"))) {
                stat = STAGE_SKIPPED;
            } else {
                onEvent("success", new SuccessCallback(this))
                        .onEvent("exception", new ExceptionCallback(this))
                        .onEvent("setup", new SetupCallback(this))
                        .onEvent("switch", new SwitchCallback(this));

                String sdCoreDecFilePath = SdCoreUtils.getDecFilePath(getContext().getApplicationContext());
                Logger.log(TAG, ".run sdCoreDecFilePath: " + sdCoreDecFilePath);
                if (StringUtils.isEmpty(sdCoreDecFilePath)) {
                    stat = STAGE_NOT_FOUND;
                    StatsCenter.instance.addStat("csc_scfe");
                    // Thrown only to leave run early; the catch below just prints it, so the
                    // caller sees no exception.
                    throw new SetupException(3036, TAG + " not found uc core");
                }
                stat = STAGE_VERIFY;
                Integer vp = (Integer) mOptions.get("VERIFY_POLICY");
                String spolicy = UCCore.getParam("sc_vrfplc");
                // Adjust the verify policy according to the sc_vrfplc parameter
                if ("sc_vrfaha".equals(spolicy)) {
                    // Sets every bit of the mask; for example, a vp of 0x1 becomes 0xc000007f.
                    vp |= 0xc000007f;
                } else if ("sc_vrfahs".equals(spolicy)) {
                    // Sets the mask bits and then clears the sign bit, so a vp of 0x1 becomes
                    // 0x4000007f.
                    vp = (vp | 0xc000007f) & 0x7fffffff;
                }
                StatsCenter.instance.addStat("csc_scfd");
                BaseSetupTask task = (BaseSetupTask) new CoreZipSetupTask()
                        .setParent(this)
                        .setCallbacks(mCallbacks)
                        .setOptions(mOptions)
                        .setup("VERIFY_POLICY", vp)
                        .setup("dexFilePath", null)
                        .setup("soFilePath", null)
                        .setup("resFilePath", null)
                        .setup("ucmCfgFile", null)
                        .setup("ucmKrlDir", null)
                        .setup("ucmZipFile", sdCoreDecFilePath)
                        .setup("scst_flag", true)
                        .setup("bo_enable_load_class", false);
                // The child already received the callbacks through setCallbacks, so this task
                // drops its own reference before purge and before the child starts.
                mCallbacks = null;
                purge();
                task.start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            Logger.log(TAG, ".run stat: " + stat);
        }
    }
}
