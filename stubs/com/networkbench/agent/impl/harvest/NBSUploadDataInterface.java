/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: an uploader
 * that can say whether uploading is on. */
package com.networkbench.agent.impl.harvest;

public interface NBSUploadDataInterface {

    boolean isEnableUpload();
}
