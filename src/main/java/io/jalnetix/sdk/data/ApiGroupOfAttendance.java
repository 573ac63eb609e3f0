/*
 * Holds the settings of an attendance group and maps them to Bser tags 1 to 19: office Wi-Fi and
 * geo entries, working hours, time limits, compensation entries, admin and user numbers,
 * departments, a name, flags and a state. parse reads each tag into its field and first builds
 * empty element objects for the four object lists. serialize writes the fields back in tag order.
 * Optional numbers and flags are boxed and are skipped on write when null. name and state are
 * required, and serialize throws IOException if either one is missing. parse does not keep unread
 * tags, so serialize writes only the nineteen mapped fields.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiGroupOfAttendance extends BserObject {

	private int randomId;
	private List<ApiOfficeWifi> wifi;
	private List<ApiOfficeGeo> geos;
	private List<ApiWorkingHours> workingHours;
	/**
	 * Boxed so they can be null; a null earliest or latest leaves tag 5 or tag 6 out of the
	 * serialized output.
	 */
	private Long earliest;
	private Long latest;
	/**
	 * elasticTime, absenteeismTime and overtime, at tags 7 to 9, follow the same rule: null means
	 * the tag is omitted.
	 */
	private Integer elasticTime;
	private Integer absenteeismTime;
	private Integer overtime;
	private List<ApiCompensation> compensation;
	/**
	 * Both lists travel as repeated ints, under tags 11 and 12.
	 */
	private List<Integer> admin;
	private List<Integer> users;
	private List<String> depts;
	private String name;
	/**
	 * Primitive, so it has no absent state: it is always written under tag 15 and is read with the
	 * required getBool.
	 */
	private boolean isDefault;
	/**
	 * Kept as the enum in memory; on the wire it travels under tag 16 as the int returned by
	 * getValue.
	 */
	private ApiGroupOfAttendanceState state;
	private Boolean workOutsideAllowable;
	private Boolean workAthomeAllowable;
	private Boolean checkOutrequireSummary;

	/**
	 * Stores every argument as given, lists included, without checking for null; a null name or
	 * state is accepted here but makes serialize throw later.
	 */
	public ApiGroupOfAttendance(int randomId, List<ApiOfficeWifi> wifi, List<ApiOfficeGeo> geos, List<ApiWorkingHours> workingHours, Long earliest, Long latest, Integer elasticTime, Integer absenteeismTime, Integer overtime, List<ApiCompensation> compensation, List<Integer> admin, List<Integer> users, List<String> depts, String name, boolean isDefault,
			ApiGroupOfAttendanceState state, Boolean workOutsideAllowable, Boolean workAthomeAllowable, Boolean checkOutrequireSummary) {
		this.randomId = randomId;
		this.wifi = wifi;
		this.geos = geos;
		this.workingHours = workingHours;
		this.earliest = earliest;
		this.latest = latest;
		this.elasticTime = elasticTime;
		this.absenteeismTime = absenteeismTime;
		this.overtime = overtime;
		this.compensation = compensation;
		this.admin = admin;
		this.users = users;
		this.depts = depts;
		this.name = name;
		this.isDefault = isDefault;
		this.state = state;
		this.workOutsideAllowable = workOutsideAllowable;
		this.workAthomeAllowable = workAthomeAllowable;
		this.checkOutrequireSummary = checkOutrequireSummary;
	}

	public ApiGroupOfAttendance() {

	}

	public int getRandomId() {
		return this.randomId;
	}

	public List<ApiOfficeWifi> getWifi() {
		return this.wifi;
	}

	public List<ApiOfficeGeo> getGeos() {
		return this.geos;
	}

	public List<ApiWorkingHours> getWorkingHours() {
		return this.workingHours;
	}

	public Long getEarliest() {
		return this.earliest;
	}

	public Long getLatest() {
		return this.latest;
	}

	public Integer getElasticTime() {
		return this.elasticTime;
	}

	public Integer getAbsenteeismTime() {
		return this.absenteeismTime;
	}

	public Integer getOvertime() {
		return this.overtime;
	}

	public List<ApiCompensation> getCompensation() {
		return this.compensation;
	}

	public List<Integer> getAdmin() {
		return this.admin;
	}

	public List<Integer> getUsers() {
		return this.users;
	}

	public List<String> getDepts() {
		return this.depts;
	}

	public String getName() {
		return this.name;
	}

	public boolean isDefault() {
		return this.isDefault;
	}

	public ApiGroupOfAttendanceState getState() {
		return this.state;
	}

	public Boolean workOutsideAllowable() {
		return this.workOutsideAllowable;
	}

	public Boolean workAthomeAllowable() {
		return this.workAthomeAllowable;
	}

	public Boolean checkOutrequireSummary() {
		return this.checkOutrequireSummary;
	}

	@Override
	public void parse(BserReader values) throws IOException {
		this.randomId = values.getInt(1);
		// For each object list, the reader's count at that tag decides how many empty elements are
		// created before getRepeatedObj fills them; the same steps repeat for tags 3, 4 and 10.
		List<ApiOfficeWifi> _wifi = new ArrayList<ApiOfficeWifi>();
		for (int i = 0; i < values.getRepeatedCount(2); i++) {
			_wifi.add(new ApiOfficeWifi());
		}
		this.wifi = values.getRepeatedObj(2, _wifi);
		List<ApiOfficeGeo> _geos = new ArrayList<ApiOfficeGeo>();
		for (int i = 0; i < values.getRepeatedCount(3); i++) {
			_geos.add(new ApiOfficeGeo());
		}
		this.geos = values.getRepeatedObj(3, _geos);
		List<ApiWorkingHours> _workingHours = new ArrayList<ApiWorkingHours>();
		for (int i = 0; i < values.getRepeatedCount(4); i++) {
			_workingHours.add(new ApiWorkingHours());
		}
		this.workingHours = values.getRepeatedObj(4, _workingHours);
		this.earliest = values.optLong(5);
		this.latest = values.optLong(6);
		this.elasticTime = values.optInt(7);
		this.absenteeismTime = values.optInt(8);
		this.overtime = values.optInt(9);
		List<ApiCompensation> _compensation = new ArrayList<ApiCompensation>();
		for (int i = 0; i < values.getRepeatedCount(10); i++) {
			_compensation.add(new ApiCompensation());
		}
		this.compensation = values.getRepeatedObj(10, _compensation);
		this.admin = values.getRepeatedInt(11);
		this.users = values.getRepeatedInt(12);
		this.depts = values.getRepeatedString(13);
		// name and isDefault use the required getString and getBool, not the opt forms used for
		// the neighbouring fields.
		this.name = values.getString(14);
		this.isDefault = values.getBool(15);
		// An unknown state number becomes UNSUPPORTED_VALUE rather than an error, so a 5 read here
		// is later written back as -1.
		this.state = ApiGroupOfAttendanceState.parse(values.getInt(16));
		this.workOutsideAllowable = values.optBool(17);
		this.workAthomeAllowable = values.optBool(18);
		this.checkOutrequireSummary = values.optBool(19);
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		writer.writeInt(1, this.randomId);
		writer.writeRepeatedObj(2, this.wifi);
		writer.writeRepeatedObj(3, this.geos);
		writer.writeRepeatedObj(4, this.workingHours);
		if (this.earliest != null) {
			writer.writeLong(5, this.earliest);
		}
		if (this.latest != null) {
			writer.writeLong(6, this.latest);
		}
		if (this.elasticTime != null) {
			writer.writeInt(7, this.elasticTime);
		}
		if (this.absenteeismTime != null) {
			writer.writeInt(8, this.absenteeismTime);
		}
		if (this.overtime != null) {
			writer.writeInt(9, this.overtime);
		}
		writer.writeRepeatedObj(10, this.compensation);
		writer.writeRepeatedInt(11, this.admin);
		writer.writeRepeatedInt(12, this.users);
		writer.writeRepeatedString(13, this.depts);
		// This check runs only after tags 1 to 13 have been written, so when IOException is thrown
		// the writer already holds those tags.
		if (this.name == null) {
			throw new IOException();
		}
		writer.writeString(14, this.name);
		writer.writeBool(15, this.isDefault);
		// A missing state is rejected the same way, because tag 16 needs a number from getValue.
		if (this.state == null) {
			throw new IOException();
		}
		writer.writeInt(16, this.state.getValue());
		if (this.workOutsideAllowable != null) {
			writer.writeBool(17, this.workOutsideAllowable);
		}
		if (this.workAthomeAllowable != null) {
			writer.writeBool(18, this.workAthomeAllowable);
		}
		if (this.checkOutrequireSummary != null) {
			writer.writeBool(19, this.checkOutrequireSummary);
		}
	}

	/**
	 * The text ends at state, and the three Boolean permissions from tags 17 to 19 are not
	 * included.
	 */
	@Override
	public String toString() {
		String res = "struct GroupOfAttendance{";
		res += "randomId=" + this.randomId;
		res += ", wifi=" + this.wifi;
		res += ", geos=" + this.geos;
		res += ", workingHours=" + this.workingHours;
		res += ", earliest=" + this.earliest;
		res += ", latest=" + this.latest;
		res += ", elasticTime=" + this.elasticTime;
		res += ", absenteeismTime=" + this.absenteeismTime;
		res += ", overtime=" + this.overtime;
		res += ", compensation=" + this.compensation;
		res += ", admin=" + this.admin;
		res += ", users=" + this.users;
		res += ", depts=" + this.depts;
		res += ", name=" + this.name;
		res += ", isDefault=" + this.isDefault;
		res += ", state=" + this.state;
		res += "}";
		return res;
	}
}
