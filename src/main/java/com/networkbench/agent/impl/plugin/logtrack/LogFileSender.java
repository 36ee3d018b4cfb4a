/*
 * Uploads one log file per sendLog call over HTTP POST and then decides whether to delete it.
 * sendLog calls sendFile, which reads the file into memory and digests it. sendFile then calls
 * buildUploadUrl and buildHeaders, and passes their results to postRequest. postRequest stores the
 * HTTP status in the responseCode field. handleUploadResponse reads that field afterwards, so the
 * status and the body it returns must come from the same request. A 409 response pauses harvesting
 * through the harvester's disabled timeout. A 200 response whose result carries errorCode 465 asks
 * the harvester to re-initialise the agent.
 */
package com.networkbench.agent.impl.plugin.logtrack;

import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.InitUrlConnection;
import com.networkbench.agent.impl.harvest.NBSUploadDataInterface;
import com.networkbench.agent.impl.harvest.process.LogTrackDataProcess;
import com.networkbench.agent.impl.logtrack.SendLogRunnable;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.agent.impl.util.AgentUtil;
import com.networkbench.agent.impl.util.HashUtil;
import com.networkbench.agent.impl.util.Logger;
import com.networkbench.agent.impl.util.StringUtil;
import com.networkbench.agent.impl.util.crypto.SmDigest;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Uploads one log file per sendLog call and decides whether the file may be deleted, based on the
 * server's response status and body.
 */
public class LogFileSender extends SendLogRunnable implements NBSUploadDataInterface {
    private static final String TAG = "LogTrackSendLogRunnable";
    private static final String COPY_SUFFIX = ".copy";
    private InitUrlConnection connectionConfig;
    /**
     * Written by postRequest and read afterwards by handleUploadResponse, so it only describes the
     * most recent request.
     */
    private int responseCode;
    private LogTrackDataProcess dataProcess;
    private String taskId;
    private String secretKey;
    /**
     * Epoch-millisecond strings built from the yyyy-MM-dd values in addFileDates. Only the last
     * entry matters: a file whose stripped name equals it is posted with completed=1.
     */
    private List<String> fileDates;

    public LogFileSender(LogTrackDataProcess uploadDataProcess,
                         String uploadUrlPath,
                         String featureDesc,
                         String appKey,
                         String taskIdHeader,
                         String secretKeyHeader,
                         String[] fileDateValues) {
        dataProcess = uploadDataProcess;
        connectionConfig = new InitUrlConnection(uploadUrlPath, featureDesc, appKey);

        // Null headers become empty strings, so buildHeaders never puts a null value in the map.
        taskId = taskIdHeader == null ? "" : taskIdHeader;
        secretKey = secretKeyHeader == null ? "" : secretKeyHeader;

        // The key is uppercased once here, so the second toUpperCase in buildHeaders' SM branch
        // leaves it unchanged.
        secretKey = secretKey.toUpperCase();

        fileDates = new ArrayList<>();
        addFileDates(fileDateValues);

        Logger.debug(TAG, "taskId is:" + taskIdHeader + ", secretKey length is:" + secretKey.length());
    }

    /**
     * Reads the whole file into a byte array in 2048-byte chunks and digests it. It posts the
     * bytes and returns true only when handleUploadResponse approves deletion. Any exception is
     * logged and yields false, so the caller keeps non-copy files on failure.
     */
    private boolean sendFile(File logFilePath) {
        boolean sendResult = false;
        FileInputStream fileInStream = null;
        ByteArrayOutputStream rawLogOut = null;
        try {
            fileInStream = new FileInputStream(logFilePath);
            rawLogOut = new ByteArrayOutputStream();
            int readLen = -1;
            byte[] bufferData = new byte[2048];
            while ((readLen = fileInStream.read(bufferData)) != -1) {
                rawLogOut.write(bufferData, 0, readLen);
            }
            rawLogOut.flush();
            byte[] logFileBytes = rawLogOut.toByteArray();
            if (logFileBytes == null) {
                logFileBytes = new byte[0];
            }


            String bodyAbstract = "";
            // An empty file is still posted, with an empty body and an empty Abstract header.
            if (logFileBytes.length != 0) {
                // In SM mode the digest is hex-encoded and uppercased; otherwise HashUtil.digest
                // supplies the string as is.
                if (AgentConfig.getInstance().smEncryptEnabled) {
                    bodyAbstract = AgentUtil.toHexString(SmDigest.digest(logFileBytes)).toUpperCase();
                } else {
                    bodyAbstract = HashUtil.digest(logFileBytes);
                    Logger.debug(TAG, "not sm bodyAbstract:" + bodyAbstract);
                }
            }

            String uploadUrlStr = buildUploadUrl(logFilePath.getName());

            byte[] gatherResponse = postRequest(uploadUrlStr, logFileBytes, buildHeaders(logFilePath.getName(), bodyAbstract));
            sendResult = handleUploadResponse(gatherResponse);
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "doSendFileByAction error", e);
        } catch (Throwable e) {
            Logger.error(TAG, "doSendFileByAction error", e);
        } finally {
            closeQuietly(fileInStream);
            closeQuietly(rawLogOut);
        }
        return sendResult;
    }

    /**
     * Only acts when the JSON body has a "result" object whose errorCode is 465; it then triggers
     * immediate agent re-initialisation. Parse errors are logged and otherwise ignored.
     */
    private void handleErrorCode(byte[] response) {
        try {
            if (response != null) {
                JSONObject rawData = new JSONObject(new String(response));
                JSONObject result = rawData.optJSONObject("result");
                if (result == null) {
                    return;
                }
                int errorCode = result.optInt("errorCode");
                if (errorCode == 465) {
                    Harvest.getInstance().getHarvester().immediatelyInitMobileAgent();
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "response data error:", e);
        }
    }

    /**
     * Converts each yyyy-MM-dd string to epoch milliseconds at midnight in the default time zone,
     * stored as decimal text.
     */
    public void addFileDates(String[] fileDateList) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // A null array or an unparsable entry throws inside the try and stops the loop.
            // Entries added before the failure stay in fileDates.
            for (String dateItem : fileDateList) {
                Date parsedDate = dateFormat.parse(dateItem);
                String timeValue = Long.toString(parsedDate.getTime());
                Logger.debug(TAG, "add file " + timeValue);
                fileDates.add(timeValue);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "parse date error", e);
        }
    }

    @Override
    public boolean isEnableUpload() {
        return AgentConfig.getInstance().isLogTrackEnabled();
    }

    /**
     * Uploads only when log tracking is enabled, and calls finish() before touching the file. A
     * ".copy" file is always deleted, but is marked uploaded against its original path only on
     * success. Any other file is deleted only on success and otherwise kept for a later attempt.
     */
    @Override
    public void sendLog(File currentLogFileName) {
        boolean sendResult = false;
        if (isEnableUpload()) {
            sendResult = sendFile(currentLogFileName);
        }
        Logger.debug(TAG, "upload log file result is\uff1a" + sendResult + ", logFileName:" + currentLogFileName.getName());

        finish();

        if (currentLogFileName.getName().contains(COPY_SUFFIX)) {
            if (sendResult) {
                // Records the copy's byte length against the original file's path, for example
                // dir/abc for dir/abc.copy.
                AgentUtil.markUploaded(currentLogFileName.length(), getRealFilePath(currentLogFileName));
            }
            currentLogFileName.delete();
        } else {
            if (sendResult) {
                currentLogFileName.delete();
            }
        }
    }

    /**
     * Rebuilds the path of the file a copy came from. For example, /logs/abc.copy in the directory
     * /logs gives /logs/abc.
     */
    private String getRealFilePath(File file) {
        String path = file.getParent() + File.separator + stripCopySuffix(file.getName());
        Logger.debug(TAG, "real src path is:" + path);
        return path;
    }

    /**
     * The first argument is the file name, sent without its copy suffix as X-File-Date. In SM mode
     * the key goes under SymmetryKey; otherwise it goes under SecretKey.
     */
    private HashMap<String, String> buildHeaders(String fileDate, String bodyAbstract) {
        HashMap<String, String> headersMap = new HashMap<>();
        headersMap.put("X-Task-Id", taskId);
        if (AgentConfig.getInstance().smEncryptEnabled) {
            headersMap.put("SymmetryKey", secretKey.toUpperCase());
            Logger.debug(TAG, "sm encrypt key length is: " + secretKey.length());
        } else {
            headersMap.put("SecretKey", secretKey);
            Logger.debug(TAG, "log secretKey not encrypt");
        }
        headersMap.put("Abstract", bodyAbstract);
        headersMap.put("X-File-Date", stripCopySuffix(fileDate));
        return headersMap;
    }

    /**
     * Keeps only the text before the first ".copy". For example, "abc.copy" and "abc.copy.copy"
     * both give "abc".
     */
    public String stripCopySuffix(String origin) {
        String normalized = origin;
        if (normalized.contains(COPY_SUFFIX)) {
            String[] splitResult = normalized.split(COPY_SUFFIX);
            // The length check matters for a name that is exactly ".copy": split returns an empty
            // array, so the name comes back unchanged.
            if (splitResult != null && splitResult.length > 0) {
                normalized = splitResult[0];
            }
        }
        return normalized;
    }

    /**
     * Close failures are logged and swallowed, so cleanup in a finally block cannot hide the
     * original outcome.
     */
    private void closeQuietly(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Throwable e) {
            Logger.error(TAG, "closeStream failed", e);
        }
    }

    /**
     * Returns null on any failure. responseCode is a field and is reset to 0 here, so it stays 0 if
     * getResponseCode is never reached.
     */
    private byte[] postRequest(String string_url, byte[] paramsData, Map<String, String> headerData) {
        OutputStream requestWriter = null;
        InputStream responseReader = null;
        ByteArrayOutputStream responseCollector = null;
        HttpURLConnection httpConnection = null;
        byte[] responseBytes = null;
        // The reset makes a failure before the status is read leave 0, and 0 matches neither 200
        // nor 409 in handleUploadResponse.
        responseCode = 0;
        try {

            int nRead = -1;
            byte[] inputData = new byte[2048];

            int dataLen = 0;
            if (paramsData != null) {
                dataLen = paramsData.length;
            }
            Logger.info(TAG, "log upload url is:" + string_url + ", requestBody length is:" + dataLen);
            httpConnection = connectionConfig.configureConnectionForLogTrack(string_url);


            // Request properties must be added before getOutputStream, because HttpURLConnection
            // refuses to change them once it is connected.
            for (Map.Entry<String, String> headerItem : headerData.entrySet()) {
                httpConnection.addRequestProperty(headerItem.getKey(), headerItem.getValue());
            }
            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(true);
            httpConnection.setRequestMethod("POST");
            requestWriter = httpConnection.getOutputStream();
            requestWriter.write(paramsData);
            requestWriter.flush();

            // The status is stored before the body is read, so handleUploadResponse still sees it
            // even if reading the body throws.
            responseCode = httpConnection.getResponseCode();
            responseCollector = new ByteArrayOutputStream();

            // A 409 response carries its body on the error stream
            if (responseCode == 409) {
                responseReader = httpConnection.getErrorStream();
            } else {
                // For other statuses of 400 or above, HttpURLConnection's getInputStream throws.
                // This method then returns null while responseCode keeps the status, for example
                // 500.
                responseReader = httpConnection.getInputStream();
            }

            while ((nRead = responseReader.read(inputData)) != -1) {
                responseCollector.write(inputData, 0, nRead);
            }

            responseBytes = responseCollector.toByteArray();
        } catch (ProtocolException e) {
            Logger.error(TAG, "doPostRequest error", e);
        } catch (MalformedURLException e) {
            Logger.error(TAG, "doPostRequest error", e);
        } catch (Throwable e) {
            Logger.error(TAG, "doPostRequest error", e);
        } finally {
            closeQuietly(requestWriter);
            closeQuietly(responseReader);
            closeQuietly(responseCollector);
            // Disconnecting in finally releases the connection on both the success path and the
            // exception path.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return responseBytes;
    }

    /**
     * Appends "&completed=" to the process URL. For example, with fileDates [A, B], a file whose
     * stripped name is B gets completed=1 and one named A gets completed=0.
     */
    private String buildUploadUrl(String logFileName) {
        String formatLogFile = stripCopySuffix(logFileName);
        if (formatLogFile == null) {
            Logger.error(TAG, "error formatLogFile is null");
            return "";
        }

        int isCompleted = 0;
        if (fileDates.size() > 0 && fileDates.get(fileDates.size() - 1).equals(formatLogFile)) {
            isCompleted = 1;
        }

        return MessageFormat.format("{0}&completed={1}", dataProcess.getUrl(), isCompleted);
    }

    /**
     * With a body such as {"disabledTimeout":30}, harvesting is disabled for 30 minutes, which is
     * 1,800,000 ms. A null body, non-JSON text or a missing key falls back to disableUploadForDay.
     */
    private void handleDisabledTimeout(byte[] rawData) {
        try {
            if (rawData != null) {
                JSONObject wrapper = new JSONObject(new String(rawData));
                int timeoutMinutes = wrapper.getInt("disabledTimeout");
                Harvest.getInstance().getHarvester().doDisabledTimeout(TimeUnit.MINUTES.toMillis(timeoutMinutes));
            } else {
                disableUploadForDay();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "response data error:", e);
            disableUploadForDay();
        }
    }

    /**
     * Success means a 200 response with a non-empty body; a 409 refusal keeps the file. The status
     * handlers run after the body is checked, and they do not change the result.
     */
    private boolean handleUploadResponse(byte[] gatherResponse) {
        boolean shouldDelete = false;

        // A null response means postRequest failed. The status checks below still use whatever
        // responseCode it reached, so a 409 with an unreadable body still pauses uploads for a
        // day.
        if (gatherResponse != null) {
            String responseText = new String(gatherResponse);
            shouldDelete = responseCode == 200 && !StringUtil.isEmpty(responseText);
            Logger.info(TAG, "log response data is:" + responseText);
        }

        if (responseCode == 409) {
            handleDisabledTimeout(gatherResponse);
        }
        if (responseCode == 200) {
            handleErrorCode(gatherResponse);
        }
        return shouldDelete;
    }

    /**
     * One day is 86,400,000 ms.
     */
    private void disableUploadForDay() {
        Harvest.getInstance().getHarvester().doDisabledTimeout(TimeUnit.DAYS.toMillis(1));
    }
}
