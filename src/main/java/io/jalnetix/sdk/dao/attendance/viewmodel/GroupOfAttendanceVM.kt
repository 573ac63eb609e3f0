/*
 * A mutable view-model holding one attendance group's settings: Wi-Fi and location lists, working
 * hours, the earliest and latest times, elastic time, a name and three permission flags. The
 * companion factory copies every field from a GroupOfAttendance. When the source equals
 * GroupOfAttendance.NULL, it returns one shared empty instance instead of a new copy.
 */
package io.jalnetix.sdk.dao.attendance.viewmodel

import io.jalnetix.sdk.dao.attendance.model.GroupOfAttendance
import io.jalnetix.sdk.dao.attendance.model.OfficeGeo
import io.jalnetix.sdk.dao.attendance.model.OfficeWifi
import io.jalnetix.sdk.dao.attendance.model.WorkingHours

class GroupOfAttendanceVM {

    var randomId = 0

    var wifi: List<OfficeWifi>? = null

    var geos: List<OfficeGeo>? = null

    var workingHours: List<WorkingHours>? = null

    var earliest = 0L

    var latest = 0L

    var elasticTime = 0

    var name = ""

    /**
     * 在工作时间的范围内允许进行外勤，值为true时允许。默认值为false不允许外勤
     */
    var workOutsideAllowable = false

    /**
     * 作时间范围内允许在家办公，值为true时为允许在家办公。默认值为true允许在家办公
     * */
    var workAtHomeAllowable = true

    /**
     * 下班时是否需要提交工作日报，值为true时表示需要，默认值为true。
     * */
    var checkOutRequireSummary = true

    companion object {

        /**
         * The one empty instance handed out for a missing group. It keeps the field defaults: zero
         * ids and times, an empty name, outside work off, home work on and a summary required.
         */
        private val NULL = GroupOfAttendanceVM()

        fun getNULL(): GroupOfAttendanceVM {
            return NULL
        }

        /**
         * 将GroupOfAttendance转换成
         * GroupOfAttendanceVM
         * */
        fun buildGroupOfAttendanceVM(groupOfAttendance: GroupOfAttendance): GroupOfAttendanceVM {
            // Because the empty source maps to this shared object, callers can detect a missing
            // group by comparing the result with getNULL().
            if (groupOfAttendance == GroupOfAttendance.NULL) {
                return getNULL()
            }
            val vm = GroupOfAttendanceVM()
            vm.randomId = groupOfAttendance.randomId
            // The three lists are assigned by reference, so the view-model and the source model
            // share the same list objects.
            vm.wifi = groupOfAttendance.wifi
            vm.geos = groupOfAttendance.geos
            vm.workingHours = groupOfAttendance.workingHours
            vm.earliest = groupOfAttendance.earliest
            vm.latest = groupOfAttendance.latest
            vm.elasticTime = groupOfAttendance.elasticTime
            vm.name = groupOfAttendance.name
            vm.workOutsideAllowable = groupOfAttendance.isWorkOutsideAllowable
            vm.workAtHomeAllowable = groupOfAttendance.isWorkAtHomeAllowable
            vm.checkOutRequireSummary = groupOfAttendance.isCheckOutRequireSummary
            return vm
        }
    }
}
