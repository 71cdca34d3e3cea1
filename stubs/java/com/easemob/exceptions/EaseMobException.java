/*
 * Stand-in for the EaseMob chat SDK's com.easemob.exceptions.EaseMobException (the SDK can't be
 * had here).
 */
package com.easemob.exceptions;

/**
 * 环信SDK异常
 */
public class EaseMobException extends Exception {
}
