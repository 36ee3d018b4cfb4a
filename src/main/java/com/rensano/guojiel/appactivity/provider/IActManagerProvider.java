/*
 * Factory that builds an IActManager from a slash-joined version, namespace and name key.
 */
package com.rensano.guojiel.appactivity.provider;

import com.rensano.guojiel.appactivity.manage.IActManager;

public interface IActManagerProvider {

    IActManager createManager(String key);
}
