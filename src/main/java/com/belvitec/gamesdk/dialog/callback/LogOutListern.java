/*
 * UserCenterDialog passes one to AccountDialog to learn of a logout.
 */
package com.belvitec.gamesdk.dialog.callback;

public interface LogOutListern {
    void logOut();
}
