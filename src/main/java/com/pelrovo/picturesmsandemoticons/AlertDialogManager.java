package com.pelrovo.picturesmsandemoticons;

/**
 * Held by the SMS screens; they call none of its members.
 */
public class AlertDialogManager {
}
