/*
 * Empty user home view interface that declares no methods.
 */
package com.galnotec.live.user.info.userhome.view;

public interface IUserView {
}
