package kuro.Swings.MessageBox;

/**
 * Box maps each value to a set of buttons. Info shows no buttons and makes the dialog 35 pixels
 * shorter.
 */
public interface MessageBoxButtons
{
    /**
     * The constant returns an int, and it corresponds to a dialog without buttons. Also it is known as Alert Box.
     */
    int Info = 0;

    /**
     * The constant returns an int, and it corresponds to only one OK button in the dialog.
     */
    int OK = 1;

    /**
     * The constant returns an int, and it corresponds to one OK and Cancel button in the dialog.
     */
    int OKCancel = 2;

    /**
     * The constant returns an int, and it corresponds to Yes and No button.
     */
    int YesNo = 3;

    /**
     * The constant returns an int, and it corresponds to Yes, No and Cancel button.
     */
    int YesNoCancel = 4;

    /**
     * The constant returns an int, and it corresponds Abort, Retry and Ignore buttons.
     */
    int AbortRetryIgnore = 5;

    /**
     * The constant returns an int, and it corresponds Retry and Cancel buttons.
     */
    int RetryCancel = 6;

}
