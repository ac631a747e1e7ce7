/*
 * Reports whether deleting a user succeeded.
 */
package com.raltazo.iweight.impl;

/**
 * 删除用户结果回调
 */
public interface OnDeleteUserListener {
    void onDeleteState(boolean success);
}
