/*
 * Exposes a message's uuid and type code. Impl keeps both in private fields with no setters, so
 * they are filled reflectively, and subclasses inherit them.
 */
package com.galnotec.census;

import com.galnotec.live.app.IWboBean;

public interface INewAnnMsg extends IWboBean {

    String annMsguuid();

    String annTypeCode();

    class Impl implements INewAnnMsg {

        private String msguuid;
        private String typeCode;

        @Override
        public String annMsguuid() {
            return msguuid;
        }

        @Override
        public String annTypeCode() {
            return typeCode;
        }
    }

}
