package com.galnotec.live.app;

/**基类bean*/
public class WboBean{
}
