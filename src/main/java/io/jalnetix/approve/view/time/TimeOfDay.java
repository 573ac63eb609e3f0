/*
 * Holds a time of day as hour, minute and second and carries it through Android parcels. The int
 * constructors wrap each field with %. addToUnit works on seconds since midnight and writes the
 * result back into the fields. Equality, hash and ordering all compare that same seconds count.
 * TimeUnit2 picks which field addToUnit, getByUnit and isSameUnit act on. Instances are mutable:
 * toTwelveHour, toPm and addToUnit change the fields in place.
 */
package io.jalnetix.approve.view.time;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeOfDay implements Parcelable, Comparable {

    public TimeOfDay(TimeOfDay timeOfDay) {
        this(timeOfDay.hour, timeOfDay.minute, timeOfDay.second);
    }

    /**
     * Java % keeps the sign, so in-range values pass unchanged and 25 hours becomes 1, but -1
     * stays -1.
     */
    public TimeOfDay(int hour, int minute, int second) {
        this.hour = hour % 24;
        this.minute = minute % 60;
        this.second = second % 60;
    }

    public TimeOfDay(int hour, int minute) {
        this(hour, minute, 0);
    }

    public TimeOfDay(int hour) {
        this(hour, 0);
    }

    public enum TimeUnit2 {
        HOUR,
        MINUTE,
        SECOND
    }

    /**
     * Reads the three ints in the order writeToParcel writes them, without the wrapping the int
     * constructors apply.
     */
    public TimeOfDay(Parcel parcel) {
        this.hour = parcel.readInt();
        this.minute = parcel.readInt();
        this.second = parcel.readInt();
    }

    public static final Parcelable.Creator<TimeOfDay> CREATOR = new Parcelable.Creator<TimeOfDay>() {
        @Override // android.os.Parcelable.Creator
        public TimeOfDay createFromParcel(Parcel parcel) {
            return new TimeOfDay(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public TimeOfDay[] newArray(int size) {
            return new TimeOfDay[size];
        }
    };
    private int hour;
    private int minute;
    private int second;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public int getHour() {
        return this.hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public int getSecond() {
        return this.second;
    }

    public boolean isAm() {
        return this.hour < 12;
    }

    public boolean isPm() {
        return !isAm();
    }

    /**
     * Drops 12 hours from afternoon values, e.g. 13 becomes 1 and 12 becomes 0; toPm does the
     * reverse for morning hours, e.g. 3 becomes 15.
     */
    public void toTwelveHour() {
        int currentHour = this.hour;
        if (currentHour >= 12) {
            this.hour = currentHour % 12;
        }
    }

    public void toPm() {
        int currentHour = this.hour;
        if (currentHour < 12) {
            this.hour = (currentHour + 12) % 24;
        }
    }

    /**
     * Example: 23:59:30 with MINUTE and 1 gives amount 60 and a total of 86370 + 60 = 86430, which
     * wraps to 30. Minute and hour then become 0 while second stays 30. The double modulo keeps
     * negative sums in 0..86399, so -1 SECOND from 00:00:00 gives 23:59:59. HOUR rewrites only the
     * hour.
     */
    public void addToUnit(TimeUnit2 timeUnit2, int amount) {
        if (timeUnit2 == TimeUnit2.MINUTE) {
            amount *= 60;
        }
        if (timeUnit2 == TimeUnit2.HOUR) {
            amount *= 3600;
        }
        int seconds = ((toSeconds() + amount) % 86400 + 86400) % 86400;
        // falls through: changing a unit also updates every larger unit
        switch (timeUnit2) {
            case SECOND:
                this.second = (seconds % 3600) % 60;
            case MINUTE:
                this.minute = (seconds % 3600) / 60;
            case HOUR:
                this.hour = (seconds / 3600) % 24;
                break;
            default:
                break;
        }
    }

    public int getByUnit(TimeUnit2 timeUnit2) {
        switch (timeUnit2) {
            case SECOND:
                return getSecond();
            case MINUTE:
                return getMinute();
            default:
                return getHour();
        }
    }

    public int toSeconds() {
        return (this.hour * 3600) + (this.minute * 60) + this.second;
    }

    /**
     * Seconds since midnight, within 0..86399 for wrapped fields; equals compares it too, so two
     * times are equal exactly when their counts match.
     */
    public int hashCode() {
        return toSeconds();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && getClass() == obj.getClass() && hashCode() == ((TimeOfDay) obj).hashCode();
    }

    /**
     * Compares from the given unit upward: MINUTE checks minute and hour, HOUR only the hour; a
     * null time gives false.
     */
    public boolean isSameUnit(TimeOfDay timeOfDay, TimeUnit2 timeUnit2) {
        if (timeOfDay == null) {
            return false;
        }
        switch (timeUnit2) {
            case SECOND:
                return timeOfDay.getSecond() == getSecond() && timeOfDay.getMinute() == getMinute() && timeOfDay.getHour() == getHour();
            case MINUTE:
                return timeOfDay.getMinute() == getMinute() && timeOfDay.getHour() == getHour();
            case HOUR:
                return timeOfDay.getHour() == getHour();
            default:
                return true;
        }
    }

    /**
     * Positive when this time is later, e.g. 10:00:00 against 09:30:00 gives 1800; compareTo
     * returns it as is, after a cast that throws for any non-TimeOfDay.
     */
    public int diffSeconds(TimeOfDay timeOfDay) {
        return hashCode() - timeOfDay.hashCode();
    }

    @Override // java.lang.Comparable
    public int compareTo(Object obj) {
        return diffSeconds((TimeOfDay) obj);
    }

    /**
     * The order must match the Parcel constructor: hour, minute, second.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.hour);
        parcel.writeInt(this.minute);
        parcel.writeInt(this.second);
    }

    @Override // java.lang.Object
    public String toString() {
        return this.hour + "h " + this.minute + "m " + this.second + "s";
    }
}
