package com.melteren.multisdk.api;

/**
 * Options of an SDK login; no caller sets any.
 */
public class LoginOptions {
}
