package app.tracker.state;

public class DeviceCommandService {
    private static DeviceCommandService instance;
    private ja.a_2<BooleanHolder> statusSubject;
    private ja.a_2<BooleanHolder> eventSubject;
    private ja.a_2<String> nameSubject;
    private ja.a_2<Integer> alarmSubject;
    private ja.a_2<Integer> counterSubject;
    private ja.a_2<Integer> levelSubject;
    private ja.a_2<BooleanHolder> flagSubject;
    private ja.a_2<Integer> valueSubject;
    private ja.a_2<Integer> intervalSubject;

    /**
     * Every subject is created here, so the getters never return null.
     */
    private DeviceCommandService() {
        statusSubject= ja.a_2.n();
        eventSubject= ja.a_2.n();
        nameSubject= ja.a_2.n();
        alarmSubject= ja.a_2.n();
        counterSubject= ja.a_2.n();
        levelSubject= ja.a_2.n();
        flagSubject= ja.a_2.n();
        valueSubject= ja.a_2.n();
        intervalSubject= ja.a_2.n();
    }

    /**
     * The first call creates the instance; later calls return the same instance and therefore the
     * same subjects.
     */
    public static DeviceCommandService getInstance() {
        if (instance==null) {
            instance=new DeviceCommandService();
        }
        return instance;
    }

    public ja.a_2<Integer> getIntervalSubject() {
        return intervalSubject;
    }

    public ja.a_2<Integer> getValueSubject() {
        return valueSubject;
    }

    public ja.a_2<Integer> getLevelSubject() {
        return levelSubject;
    }

    public ja.a_2<Integer> getAlarmSubject() {
        return alarmSubject;
    }

    public ja.a_2<Integer> getCounterSubject() {
        return counterSubject;
    }

    public ja.a_2<BooleanHolder> getFlagSubject() {
        return flagSubject;
    }

    public ja.a_2<String> getNameSubject() {
        return nameSubject;
    }

    /**
     * Each push method passes the value to its subject's d() as given; nothing here rejects null.
     */
    public void pushInterval(Integer v) {
        intervalSubject.d(v);
    }

    public void pushValue(Integer v) {
        valueSubject.d(v);
    }

    public void pushLevel(Integer v) {
        levelSubject.d(v);
    }

    public void pushAlarm(Integer v) {
        alarmSubject.d(v);
    }

    public void pushName(String v) {
        nameSubject.d(v);
    }
}
