// Part of the stand-in for the app's server (see StubServer): work reports (daily plan and summary), as
// AttendanceBiz2 sends them. ReportingWork keeps the report and tells the reporter's sessions (UpdateNewReport);
// GetReport answers the user's reports of the asked types that are valid on the days from "from" to "to" (only the
// day of "from" without one), newest first. Days are China's, as in Attendance.
package stubserver;

import io.jalnetix.sdk.data.ApiWorkReport;
import io.jalnetix.sdk.data.rpc.RequestGetReport;
import io.jalnetix.sdk.data.rpc.RequestReportingWork;
import io.jalnetix.sdk.data.rpc.ResponseGetReport;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.updates.UpdateNewReport;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class WorkReportRpcs {

    private final Store store;
    /**
     * Each user's reports, in the order they came.
     */
    private final Map<Integer, List<ApiWorkReport>> reports = new HashMap<>();

    WorkReportRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestReportingWork.HEADER, RequestReportingWork::fromBytes, this::reportWork);
        registry.register(RequestGetReport.HEADER, RequestGetReport::fromBytes, this::getReport);
    }

    private ResponseSeq reportWork(Store.AuthKeyRecord key, RequestReportingWork request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        if (request.getReport() == null) {
            throw RpcFailure.invalid("No report");
        }
        synchronized (store) {
            reports.computeIfAbsent(user.id, uid -> new ArrayList<>()).add(request.getReport());
            int seq = store.addUpdate(user.id, new UpdateNewReport(request.getReport()), Collections.emptyList(),
                    Collections.emptyList());
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    private ResponseGetReport getReport(Store.AuthKeyRecord key, RequestGetReport request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        LocalDate from = Attendance.day(request.getFrom());
        LocalDate to = request.getToOpt() == null ? from : Attendance.day(request.getToOpt());
        List<ApiWorkReport> res = new ArrayList<>();
        synchronized (store) {
            for (ApiWorkReport report : reports.getOrDefault(user.id, Collections.emptyList())) {
                LocalDate day = Attendance.day(report.getValidFrom());
                if (!day.isBefore(from) && !day.isAfter(to) && request.getWorkType().contains(report.getReportType())) {
                    res.add(0, report);
                }
            }
        }
        return new ResponseGetReport(res);
    }
}
