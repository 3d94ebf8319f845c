/*
 * Carries one date's expenses in column form: a single date string plus parallel lists of ids,
 * type values, user ids, amounts, notes and names.
 */
package milk.calendar.Expenses.pojo;

import java.io.Serializable;
import java.util.List;

public class Expenses_list implements Serializable {

    private List<String> id ;
    private List<String> casual_expense_type;
    private List<String> user_id;
    private List<String> amount;
    private List<String> note;
    private String date;
    private List<String> Name;

    /**
     * The lists are stored as given, with no copy and no length check, so callers that read the
     * same index from several lists must keep them the same length and order. Java serialization
     * also needs the list implementations themselves to be serializable.
     */
    public Expenses_list(List<String> id, List<String> casual_expense_type, List<String> user_id, List<String> amount, List<String> note, String date, List<String> name) {
        this.id = id;
        this.casual_expense_type = casual_expense_type;
        this.user_id = user_id;
        this.amount = amount;
        this.note = note;
        this.date = date;
        Name = name;
    }

    public List<String> getId() {
        return id;
    }

    public List<String> getCasual_expense_type() {
        return casual_expense_type;
    }

    public List<String> getUser_id() {
        return user_id;
    }

    public List<String> getAmount() {
        return amount;
    }

    public List<String> getNote() {
        return note;
    }

    public String getDate() {
        return date;
    }

    public List<String> getName() {
        return Name;
    }
}
