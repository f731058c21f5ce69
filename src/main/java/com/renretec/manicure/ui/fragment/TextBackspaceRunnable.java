/*
 * Each run rewrites the fragment's codeInput, reached through its BackspaceRepeater owner, with
 * its current text minus the final character.
 */
package com.renretec.manicure.ui.fragment;

/**
 * Removes the last character from the fragment's code input.
 */
class TextBackspaceRunnable implements Runnable {

    final WorkPlatformFragment.BackspaceRepeater owner;

    TextBackspaceRunnable(WorkPlatformFragment.BackspaceRepeater owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // For example, "1234" becomes "123".
        owner.fragment.codeInput.setText(owner.fragment.codeInput.getText().toString().substring(0, owner.fragment.codeInput.getText().toString().length() - 1));
    }

}
