/*
 * Callback interface that receives an InitStatus when initialization completes.
 */
package com.solvilia.imagecompressor;

public interface InitCompleteCallback {

    void onInitComplete(InitStatus initStatus);

}
