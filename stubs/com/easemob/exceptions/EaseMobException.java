// Stands in for the Easemob chat SDK (com.easemob.exceptions.EaseMobException), which cannot be
// had: part of a small in-process replacement. A checked exception.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
