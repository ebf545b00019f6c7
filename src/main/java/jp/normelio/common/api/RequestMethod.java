/*
 * HTTP verbs; each constant's name() is sent as the request method.
 */
package jp.normelio.common.api;

public enum RequestMethod {
    GET, POST, PUT, DELETE
}
