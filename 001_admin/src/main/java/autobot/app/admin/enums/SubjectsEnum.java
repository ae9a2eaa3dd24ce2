/*
 * Exam subjects; English is the only constant.
 */
package autobot.app.admin.enums;

public enum SubjectsEnum {
    English
}
