/*
 * Lets message data report itself as pure; UIMsg.isPure reads this.
 */
package com.dorraro.base.bottom.chat.list2.item;

public interface IPureModel {

    boolean isPureModel();

}
