/*
 * Callback handed a single message string.
 */
package jp.normelio.listener;

public interface OnSendMessage {
    void onSend(String message);
}
