/*
 * Empty marker interface that declares no constants or methods.
 */
package com.rensano.base.auth;

public interface AuthType {
}
