/*
 * Saves an organization and nested department trees through the CommunityDBManager singleton, then
 * reads them back in four ways: by community id, by group id, by name search and as the whole
 * department list. Each helper-built Community has members 1 and 2 and a growable child list. The
 * second test relies on that list to read a stored community, append a child and write it back.
 * Deleting the top department must also take its nested departments out of the search results.
 */
package io.jalnetix.sdk.dao.community.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import io.jalnetix.sdk.dao.DaoContext;
import io.jalnetix.sdk.dao.community.model.Community;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The organization, department and team tables as CommunityManager2 fills and reads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityDBManagerTest {

    private CommunityDBManager communityDb;

    @Before
    public void setUp() {
        // init runs before getInstance, so the singleton is fetched only after DaoContext holds
        // the application.
        DaoContext.Companion.getInstance().init(RuntimeEnvironment.getApplication());
        communityDb = CommunityDBManager.Companion.getInstance();
    }

    /**
     * The children go into an ArrayList so the child list can grow, unlike the fixed-size list
     * that Arrays.asList returns.
     */
    private static Community community(String commId, String name, CommunityType type, int groupId, Community... children) {
        Community community = new Community();
        community.setCommId(commId);
        community.setName(name);
        community.setCommunityType(type);
        community.setGroupId(groupId);
        community.setMember(Arrays.asList(1, 2));
        community.setChildDept(new ArrayList<>(Arrays.asList(children)));
        return community;
    }

    /**
     * Reduces view models to their names so a whole list, order included, is compared in one
     * assertEquals.
     */
    private static List<String> names(List<CommunityVM> communities) {
        List<String> names = new ArrayList<>();
        for (CommunityVM community : communities) {
            names.add(community.getName());
        }
        return names;
    }

    @Test
    public void anOrganizationAndItsDepartmentsAreFoundByIdGroupAndName() {
        // Group id 100 is for the organization; the departments use 201 to 203, so every
        // getCommunityByGroupId lookup has its own key.
        communityDb.saveOrg(community("org-1", "Jalnetix", CommunityType.ORGANIZATION, 100));
        communityDb.saveDepartments(Arrays.asList(
                community("dep-1", "Sales", CommunityType.DEPARTMENT, 201,
                        community("dep-2", "Sales East", CommunityType.DEPARTMENT, 202)),
                community("dep-3", "Research", CommunityType.DEPARTMENT, 203)));

        CommunityVM org = communityDb.queryCommunityVMByCommId("org-1");
        assertEquals("Jalnetix", org.getName());
        assertEquals(CommunityType.ORGANIZATION, org.getCommunityType());
        // getOrg returns a list, here holding only the one saved organization.
        assertEquals(Arrays.asList("Jalnetix"), names(communityDb.getOrg()));

        // The departments come back as saved: two at the top, the nested one under its parent.
        List<CommunityVM> departments = communityDb.getDepartmentVMList();
        assertEquals(Arrays.asList("Sales", "Research"), names(departments));
        // The nested department is reached through its parent's child list and is not a top-level
        // entry.
        assertEquals(Arrays.asList("Sales East"), names(departments.get(0).getChildDept()));

        assertEquals("Sales East", communityDb.queryCommunityVMByCommId("dep-2").getName());
        // Group ids also find nested departments: 202 belongs to the child under dep-1.
        assertEquals("dep-2", communityDb.getCommunityByGroupId(202).getCommId());
        // Both names holding the text come back, parent before child; Research does not.
        assertEquals(Arrays.asList("Sales", "Sales East"), names(communityDb.searchDepts("Sales")));
        // An unknown id yields the shared NULL view model rather than null, so the check is by
        // identity.
        assertSame(CommunityVM.Companion.getNULL(), communityDb.queryCommunityVMByCommId("dep-9"));
    }

    @Test
    public void aChangedChildListAndADeletionReachTheStoredTree() {
        communityDb.saveDepartments(Arrays.asList(
                community("dep-1", "Sales", CommunityType.DEPARTMENT, 201,
                        community("dep-2", "Sales East", CommunityType.DEPARTMENT, 202))));

        // As CommunityManager2 applies UpdateChildDeptChanged: read, change the children, write.
        Community sales = communityDb.queryCommunityByCommId("dep-1");
        // The list read back is changed in place, and the whole community then goes to
        // updateCommunity. This is how a changed child list reaches storage.
        sales.getChildDept().add(community("dep-4", "Sales West", CommunityType.DEPARTMENT, 204));
        communityDb.updateCommunity(sales);
        assertEquals(Arrays.asList("Sales East", "Sales West"),
                names(communityDb.queryCommunityVMByCommId("dep-1").getChildDept()));

        communityDb.deleteCommunity("dep-1");
        // After dep-1 is deleted no department matches at all, so its children Sales East and
        // Sales West are gone from the search too.
        assertEquals(new ArrayList<String>(), names(communityDb.searchDepts("Sales")));
    }
}
