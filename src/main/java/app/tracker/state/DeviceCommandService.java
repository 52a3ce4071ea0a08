/*
 * Serves as a process-wide hub of RxJava PublishSubjects that screens use to exchange integers,
 * strings and boolean holders: producers call a push or send method and subscribers read the
 * matching subject. A PublishSubject delivers only to observers already attached, so a value
 * pushed before a subscriber attaches is not replayed to it. Command values from sendCommand,
 * setCommand and startTicketGuide all reach the one subject returned by getObservable, while
 * startSafeZoneGuide feeds the separate subject returned by getEventStream.
 */
package app.tracker.state;

import io.reactivex.subjects.PublishSubject;

public class DeviceCommandService {
    private static DeviceCommandService instance;
    private PublishSubject<BooleanHolder> statusSubject;
    private PublishSubject<BooleanHolder> eventSubject;
    private PublishSubject<String> nameSubject;
    private PublishSubject<Integer> alarmSubject;
    private PublishSubject<Integer> counterSubject;
    private PublishSubject<Integer> levelSubject;
    private PublishSubject<BooleanHolder> flagSubject;
    private PublishSubject<Integer> valueSubject;
    private PublishSubject<Integer> intervalSubject;
    private PublishSubject<Integer> commandSubject;
    private PublishSubject<Integer> guideSubject;

    /**
     * Every subject is created once here, so all callers of getInstance share the same streams for
     * the life of that instance.
     */
    private DeviceCommandService() {
        statusSubject= PublishSubject.create();
        eventSubject= PublishSubject.create();
        nameSubject= PublishSubject.create();
        alarmSubject= PublishSubject.create();
        counterSubject= PublishSubject.create();
        levelSubject= PublishSubject.create();
        flagSubject= PublishSubject.create();
        valueSubject= PublishSubject.create();
        intervalSubject= PublishSubject.create();
        commandSubject= PublishSubject.create();
        guideSubject= PublishSubject.create();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DeviceCommandService getInstance() {
        if (instance==null) {
            instance=new DeviceCommandService();
        }
        return instance;
    }

    public PublishSubject<Integer> getIntervalSubject() {
        return intervalSubject;
    }

    public PublishSubject<Integer> getValueSubject() {
        return valueSubject;
    }

    public PublishSubject<Integer> getLevelSubject() {
        return levelSubject;
    }

    public PublishSubject<Integer> getAlarmSubject() {
        return alarmSubject;
    }

    public PublishSubject<Integer> getCounterSubject() {
        return counterSubject;
    }

    public PublishSubject<BooleanHolder> getFlagSubject() {
        return flagSubject;
    }

    public PublishSubject<String> getNameSubject() {
        return nameSubject;
    }

    /**
     * Each push method passes the value to its subject's onNext() as given; nothing here rejects null.
     */
    public void pushInterval(Integer v) {
        intervalSubject.onNext(v);
    }

    public void pushValue(Integer v) {
        valueSubject.onNext(v);
    }

    public void pushLevel(Integer v) {
        levelSubject.onNext(v);
    }

    public void pushAlarm(Integer v) {
        alarmSubject.onNext(v);
    }

    public void pushName(String v) {
        nameSubject.onNext(v);
    }

    /**
     * Guide steps: 4 from the register button, 6 after the device-menu guide, 8 for the ticket
     * list guide. Subscribers: MainActivity, RegisterFragment, TicketListFragment.
     */
    public PublishSubject<Integer> getObservable() {
        return commandSubject;
    }

    public void sendCommand(Integer v) {
        commandSubject.onNext(v);
    }

    /**
     * Same effect as sendCommand: setCommand(8) or startTicketGuide(8) both emit 8 on the subject
     * returned by getObservable.
     */
    public void setCommand(Integer v) {
        sendCommand(v);
    }

    public void startTicketGuide(Integer v) {
        sendCommand(v);
    }

    /**
     * The safe-zone list guide (9), read by ListOfSafeZoneFragment.
     */
    public PublishSubject<Integer> getEventStream() {
        return guideSubject;
    }

    /**
     * Emits on guideSubject, so only subscribers of getEventStream receive it, not those of
     * getObservable.
     */
    public void startSafeZoneGuide(Integer v) {
        guideSubject.onNext(v);
    }
}
