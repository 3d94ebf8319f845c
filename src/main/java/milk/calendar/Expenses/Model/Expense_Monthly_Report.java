/*
 * Models the server reply for a month of expenses: a code, status and message envelope around one
 * data object. That object carries debit and credit totals and the month's entries grouped by
 * date. Gson walks the nesting from Data to each Exp, one per date, and from there to each expense
 * entry, filling fields by the JSON keys in @SerializedName. Every value, amounts and totals
 * included, is kept as a String, so any arithmetic needs parsing by the caller.
 */
package milk.calendar.Expenses.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Expense_Monthly_Report {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("status")
    private String Status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Unlike the list-based replies, data here is a single JSON object, not an array of arrays.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public Expense_Monthly_Report(String code, String status, String message, Data data) {
        this.code = code;
        Status = status;
        this.message = message;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }


    public class Data {

        /**
         * Totals arrive as text, and Gson reads a JSON number into a String field as its textual
         * form, so 1250.5 becomes "1250.5".
         */
        @Expose
        @SerializedName("total_debit_expense")
        private String total_debit_expense;

        @Expose
        @SerializedName("total_credit_expense")
        private String total_credit_expense;

        /**
         * There is one Exp per date, and each groups that date's entries, so the month's entries
         * are the concatenation of every Exp's getExpense() list.
         */
        @Expose
        @SerializedName("expenses")
        private List<Exp> expenses;

        public Data(String total_debit_expense, String total_credit_expense, List<Exp> expenses) {
            this.total_debit_expense = total_debit_expense;
            this.total_credit_expense = total_credit_expense;
            this.expenses = expenses;
        }

        public String getTotal_debit_expense() {
            return total_debit_expense;
        }

        public String getTotal_credit_expense() {
            return total_credit_expense;
        }

        public List<Exp> getExpenses() {
            return expenses;
        }



        /**
         * Exp and expense are inner classes nested inside Data, so building them in code takes a
         * chain of enclosing instances: report.new Data(...), then data.new Exp(...), then exp.new
         * expense(...).
         */
        public class Exp {

            @Expose
            @SerializedName("date")
            private String date;

            /**
             * The field type expense is the nested class declared below, which is why the
             * constructor and getter spell it as Expense_Monthly_Report.Data.Exp.expense.
             */
            @Expose
            @SerializedName("expense")
            private List<expense> expense;

            public Exp(String date, List<Expense_Monthly_Report.Data.Exp.expense> expense) {
                this.date = date;
                this.expense = expense;
            }

            public String getDate() {
                return date;
            }

            public List<Expense_Monthly_Report.Data.Exp.expense> getExpense() {
                return expense;
            }

            public class expense {

                @Expose
                @SerializedName("id")
                private String id;

                @Expose
                @SerializedName("casual_expense_type")
                private String casual_expense_type;

                @Expose
                @SerializedName("user_id")
                private String user_id;

                @Expose
                @SerializedName("amount")
                private String amount;

                @Expose
                @SerializedName("note")
                private String note;

                /**
                 * Each entry keeps its own date string beside the grouping date in Exp, and
                 * nothing here checks that the two agree.
                 */
                @Expose
                @SerializedName("date")
                private String date;

                @Expose
                @SerializedName("expense_name")
                private String expense_name;

                public expense(String id, String casual_expense_type, String user_id, String amount, String note, String date, String expense_name) {
                    this.id = id;
                    this.casual_expense_type = casual_expense_type;
                    this.user_id = user_id;
                    this.amount = amount;
                    this.note = note;
                    this.date = date;
                    this.expense_name = expense_name;
                }

                public String getId() {
                    return id;
                }

                public String getCasual_expense_type() {
                    return casual_expense_type;
                }

                public String getUser_id() {
                    return user_id;
                }

                public String getAmount() {
                    return amount;
                }

                public String getNote() {
                    return note;
                }

                public String getDate() {
                    return date;
                }

                public String getExpense_name() {
                    return expense_name;
                }
            }
        }


    }
}
