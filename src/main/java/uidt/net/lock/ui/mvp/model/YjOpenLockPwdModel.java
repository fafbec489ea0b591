/*
 * Declares the YjOpenLockPwdContract model with no members of its own.
 */
package uidt.net.lock.ui.mvp.model;

import uidt.net.lock.ui.mvp.contract.YjOpenLockPwdContract;

public class YjOpenLockPwdModel implements YjOpenLockPwdContract.Model {
}
