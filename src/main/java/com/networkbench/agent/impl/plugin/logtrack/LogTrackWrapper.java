/*
 * Wraps the Logan library behind a flag set when the class named by featureFlag exists; every
 * logging and sending method returns early or does nothing when the flag is false. The constructor
 * takes the secret key from LogTrackConfig and derives a 16-character value from it. It then
 * initialises Logan with the storage paths, that value and the size limits. The log methods check
 * a level bitmask, truncate the tag and message, and call the matching Logan method followed by
 * flushLog. sendLogsInRange finds dated log files and hands each one, together with one shared
 * LogFileSender, to Logan.s.
 */
package com.networkbench.agent.impl.plugin.logtrack;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.logtrack.Logan;
import com.networkbench.agent.impl.logtrack.LoganConfig;
import com.networkbench.agent.impl.logtrack.SendLogCallback;
import com.networkbench.agent.impl.logtrack.SendLogRunnable;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.agent.impl.util.AgentUtil;
import com.networkbench.agent.impl.util.Logger;
import com.networkbench.agent.impl.util.PathProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LogTrackWrapper {
    private static final String TAG = "LogTrackWrapper";
    private static final String LOG_DIR_NAME = "nbs_logtrack_v1";
    /**
     * Added to stackIndexOffset to form Logan.STACK_INVOKE_INDEX; with the defaults the result is
     * 8.
     */
    public static int stackIndexBase = 0;
    private static int stackIndexOffset = 8;
    protected boolean loganEnabled;
    private LogTrackConfig logConfig;
    private String secretKey;
    private String iv16;
    private PathProvider pathProvider;
    private Object logCallback;
    private Object sendLogRunnable;
    private String sm2EncryptedKey = "";
    /**
     * The limits are counted in Java chars and applied by truncate to every tag and message.
     */
    private static int MAX_TAG_LENGTH = 128;
    private static int MAX_MSG_LENGTH = 4096;
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes, passed to setMinSDCard.
     */
    private static final long MIN_SDCARD_SIZE = 100 * 1024 * 1024;

    /**
     * secretKey must be assigned before getIv16 runs, and initLogan runs last because it reads
     * iv16 and pathProvider.
     */
    public LogTrackWrapper(String featureFlag, PathProvider pathProvider, LogTrackConfig logConfig) {
        this.loganEnabled = AgentUtil.classExists(featureFlag);
        Logger.debug(TAG, "isLoganModuleExist is " + loganEnabled);
        this.pathProvider = pathProvider;
        if (loganEnabled) {
            this.logCallback = new LoganCallbackImpl();
        }
        this.logConfig = logConfig;
        this.secretKey = logConfig.getSecretKey();
        this.iv16 = getIv16();
        Logger.debug(TAG, "sk length is " + (secretKey == null ? 0 : secretKey.length()) + ", iv16 length is " + iv16.length());
        initLogan(logConfig);
    }

    /**
     * A 32-character key yields its first 16 characters; any other length or null yields "" after
     * logging an error.
     */
    private String getIv16() {
        if (secretKey != null && secretKey.length() == 32) {
            return secretKey.substring(0, 16);
        }
        Logger.error(TAG, "error, secretKey32 is invalid");
        return "";
    }

    private String getLogDirPath() {
        return pathProvider.getFilesPath() + File.separator + LOG_DIR_NAME;
    }

    public String getSecretKey() {
        return secretKey;
    }

    /**
     * Each call that passes the level check is followed at once by flushLog.
     */
    public void logInfo(String message, String tag, int length) {
        if (isLevelEnabled(LogTrackConfig.LogLevel2.INFO)) {
            Logger.debug(TAG, "info log is:" + message + ", tag is:" + tag);
            Logan.i(truncate(message, MAX_MSG_LENGTH), truncate(tag, MAX_TAG_LENGTH), length);
            flushLog();
        }
    }

    public void logWarning(String message, String tag, int length) {
        if (isLevelEnabled(LogTrackConfig.LogLevel2.WARM)) {
            Logger.debug(TAG, "warning log is:" + message + ", tag is:" + tag);
            Logan.w(truncate(message, MAX_MSG_LENGTH), truncate(tag, MAX_TAG_LENGTH), length);
            flushLog();
        }
    }

    /**
     * In SM mode sendLogFiles sends this value as the key header instead of secretKey, so it must
     * be set before sendLogsInRange.
     */
    public void setSm2EncryptedKey(String sm2EncryptSecretKey) {
        this.sm2EncryptedKey = sm2EncryptSecretKey;
        Logger.debug(TAG, "sm2EncryptSecretKey length is " + (sm2EncryptSecretKey == null ? 0 : sm2EncryptSecretKey.length()));
    }

    public void initLogan(LogTrackConfig config) {
        if (!loganEnabled) {
            return;
        }

        // The maximum file size is given in bytes. For example, maxFileSizeMb = 10 gives
        // 10,485,760, and the L suffix makes the final product long.
        LoganConfig loganConfig = new LoganConfig.Builder()
                .setCachePath(pathProvider.getCachePath())
                .setPath(getLogDirPath())
                .setEncryptKey16(getIv16().getBytes())
                .setEncryptIV16(iv16.getBytes())
                .setMaxFile(config.maxFileSizeMb * 1024 * 1024L)
                .setMinSDCard(MIN_SDCARD_SIZE).build();

        setStackInvokeIndex(stackIndexBase);

        Logan.init(loganConfig);
    }

    public void flushLog() {
        if (!loganEnabled) {
            return;
        }
        Logger.debug(TAG, "flush log to file");
        Logan.f();
    }

    /**
     * Never returns null: a disabled module or a null result from Logan both give an empty map.
     */
    public Map<String, Long> getLogFilesInfo() {
        if (!loganEnabled) {
            return new HashMap<>();
        }
        Map<String, Long> infoMap = Logan.getAllFilesInfo();
        if (infoMap == null) {
            Logger.warning(TAG, "logTrack get all file info is empty");
            infoMap = new HashMap<>();
        }
        return infoMap;
    }

    public void logError(String errorText, String category, int severity) {
        if (isLevelEnabled(LogTrackConfig.LogLevel2.ERROR)) {
            Logger.debug(TAG, "error log is:" + errorText + ", tag is:" + category);
            Logan.e(truncate(errorText, MAX_MSG_LENGTH),
                    truncate(category, MAX_TAG_LENGTH), severity);
            flushLog();
        }
    }

    public void setStackInvokeIndex(int index) {
        if (!loganEnabled) {
            return;
        }
        Logger.debug(TAG, "setLoganStackInvokeIndex nInxIndex:" + index);
        Logan.STACK_INVOKE_INDEX = stackIndexOffset + stackIndexBase;
    }

    public void logDebug(String text, String label, int code) {
        if (isLevelEnabled(LogTrackConfig.LogLevel2.DEBUG)) {
            Logger.debug(TAG, "debug log is:" + text + ", tag is:" + label);
            Logan.d(truncate(text, MAX_MSG_LENGTH), truncate(label, MAX_TAG_LENGTH), code);
            flushLog();
        }
    }

    /**
     * A level passes when its value shares a bit with levelMask. For example, a level value of 4
     * against a mask of 6 gives 4 & 6 = 4, which is enabled; against a mask of 3 it gives 0, which
     * is disabled.
     */
    public boolean isLevelEnabled(LogTrackConfig.LogLevel2 logLevel) {
        if (!loganEnabled) {
            return false;
        }

        int levelValue = logConfig.levelMask;

        return (logLevel.getValue() & levelValue) != 0;
    }

    /**
     * LogFileFinder selects file names between from and to, using the file info map and the log
     * directory. If it finds none, nothing is sent.
     */
    public void sendLogsInRange(long from, long to, String taskId) {
        LogFileFinder fileFinder = new LogFileFinder(from, to, getLogFilesInfo(), getLogDirPath());
        String[] validFiles = fileFinder.findDateFiles();
        if (validFiles.length == 0) {
            Logger.debug(TAG, "log date file is empty");
            return;
        }

        sendLogFiles(validFiles, taskId);
    }

    private void sendLogFiles(String[] fileList, String taskIdHeader) {
        if (!loganEnabled) {
            return;
        }

        // The header key is secretKey by default and sm2EncryptedKey in SM mode.
        String secretKeyHeader = secretKey;
        if (AgentConfig.getInstance().smEncryptEnabled) {
            secretKeyHeader = sm2EncryptedKey;
        }

        // One sender serves every file and receives the whole list. Its completed flag is
        // therefore 1 only for the file matching the last list entry.
        sendLogRunnable = new LogFileSender(Harvest.getInstance().getHarvestConnection().getLogTrackDataProcess(),
                AgentUtil.getUploadUrlPath(),
                NBSAgent.getDeviceInformation().initUserHeaderValue(),
                AgentConfig.getInstance().getAppKey(),
                taskIdHeader,
                secretKeyHeader,
                fileList);
        if (sendLogRunnable instanceof LogFileSender) {
            for (int i = 0; i < fileList.length; i++) {
                Logger.debug(TAG, "current date file is :" + fileList[i]);
                // Each file is passed to Logan.s on its own, in list order, with the same sender.
                Logan.s(new String[]{fileList[i]}, (SendLogRunnable) sendLogRunnable);
            }
        } else {
            Logger.error(TAG, "error sendLogRunnable is not instanceof SendLogRunnable");
        }
    }

    private void sendLogWithCallback(String logDir, String cachePath, String startDate, String endDate, String fileMask, String filePattern, String customHeaders) {
        if (!loganEnabled) {
            return;
        }

        // logCallback exists only when the module was present at construction, and the early
        // return above already covers the case where it is absent.
        if (logCallback instanceof SendLogCallback) {
            Logan.s(logDir, cachePath, startDate, endDate, fileMask, filePattern, customHeaders, (SendLogCallback) logCallback);
        } else {
            Logger.error(TAG, "error sendLogCallback is not instanceof SendLogCallback");
        }
    }

    private void sendLogWithCallbackMap(String baseFolder, String fileNamePattern, Map<String, String> expectedFileNames) {
        if (!loganEnabled) {
            return;
        }

        if (logCallback instanceof SendLogCallback) {
            Logan.s(baseFolder, fileNamePattern, expectedFileNames, (SendLogCallback) logCallback);
        } else {
            Logger.error(TAG, "error sendLogCallback is not instanceof SendLogCallback");
        }
    }

    /**
     * A null input gives "". A 5000-character message is cut to its first 4096 characters, and a
     * 128-character tag is left unchanged.
     */
    private String truncate(String raw, int maxLen) {
        if (raw == null) {
            return "";
        }
        return raw.length() > maxLen ? raw.substring(0, maxLen) : raw;
    }
}
