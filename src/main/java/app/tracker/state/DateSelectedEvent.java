package app.tracker.state;

/** A picked date as "y-m-d". */
public class DateSelectedEvent {
    public String date;

    public DateSelectedEvent(String date) {
        this.date=date;
    }
}
