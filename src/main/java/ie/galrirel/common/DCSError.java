package ie.galrirel.common;

/** Error numbers and texts of the program's own errors. */
public enum DCSError {

    LOAD_ERROR(1001, "Error loading data from the database"),
    NOT_FOUND(1002, "Record not found");

    private final int number;
    private final String text;

    DCSError(int number, String text) {
        this.number = number;
        this.text = text;
    }

    public int errorNumber() {
        return number;
    }

    public String errorText() {
        return text;
    }
}
