/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.project.xenotictracker.view.fragment;

public abstract class BaseFragmentStub {
}
