/*
 * Empty marker interface handed to InitCompleteCallback.onInitComplete.
 */
package com.solvilia.imagecompressor;

public interface InitStatus {
}
