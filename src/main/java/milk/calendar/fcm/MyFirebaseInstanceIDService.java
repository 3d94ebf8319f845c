/*
 * Declares an empty class that has no members and no behavior.
 */
package milk.calendar.fcm;

public class MyFirebaseInstanceIDService {}
