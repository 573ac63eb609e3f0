/*
 * Holds one user's counts per attendance state and converts them to and from ApiStatisticalState.
 * fromApi converts each API count through StateCount.fromApi. toApi instead rebuilds each count by
 * hand, mapping its state by integer value to ApiAttendanceState.
 */
package io.jalnetix.sdk.api.data.approve;

import io.jalnetix.sdk.api.data.attendance.StateCount;
import io.jalnetix.sdk.data.ApiAttendanceState;
import io.jalnetix.sdk.data.ApiStateCount;
import io.jalnetix.sdk.data.ApiStatisticalState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StatisticalState {
    private int userId;
    private List<StateCount> stateCount;

    public StatisticalState(int userId, List<StateCount> stateCount) {
        this.userId = userId;
        this.stateCount = stateCount;
    }

    public StatisticalState() {
    }

    public int getUserId() {
        return userId;
    }

    public List<StateCount> getStateCount() {
        return stateCount;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setStateCount(List<StateCount> stateCount) {
        this.stateCount = stateCount;
    }

    public static StatisticalState fromApi(ApiStatisticalState apiStatisticalState) {
        StatisticalState statisticalState = new StatisticalState();
        statisticalState.setUserId(apiStatisticalState.getUserId());
        List<StateCount> scList = new ArrayList<>();
        // The API count list must be non-null. An empty list yields an empty list, and element
        // order is kept.
        for (int i = 0; i < apiStatisticalState.getStateCount().size(); i++) {
            StateCount stateCount = StateCount.fromApi(apiStatisticalState.getStateCount().get(i));
            scList.add(stateCount);
        }
        statisticalState.setStateCount(scList);
        return statisticalState;
    }

    public ApiStatisticalState toApi() {
        List<ApiStateCount> apiScList = new ArrayList<>();
        // The SDK count list must be non-null, and it is read again by index on each pass.
        for (int i = 0; i < this.getStateCount().size(); i++) {
            try {
                // The state is translated by its integer code, so SDK and API state codes must
                // line up. getState() must also be non-null for every count.
                ApiAttendanceState apiAttendanceState = ApiAttendanceState.parse(this.getStateCount().get(i).getState().getValue());
                ApiStateCount apiStateCount = new ApiStateCount(apiAttendanceState, this.getStateCount().get(i).getCount());
                apiScList.add(apiStateCount);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ApiStatisticalState apiStatisticalState = new ApiStatisticalState(this.getUserId(), apiScList);
        return apiStatisticalState;
    }
}
