package com.galnotec.live.app;

import java.io.Serializable;

/**
 * 基类bean
 */
public class BaseBean extends WboBean implements Serializable {
}
