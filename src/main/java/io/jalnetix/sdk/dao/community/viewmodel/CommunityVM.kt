/*
 * Copies a Community model into a mutable view-model, including a recursive copy of its child
 * departments. buildCommunityVM maps Community.NULL to the shared NULL view-model and fills a
 * fresh instance otherwise. Null member lists become empty lists. buildCommunityVMList walks a
 * list, skips NULL entries and builds each of the rest through buildCommunityVM.
 */
package io.jalnetix.sdk.dao.community.viewmodel

import io.jalnetix.sdk.dao.community.model.Community
import io.jalnetix.sdk.dao.community.model.CommunityType
import io.jalnetix.sdk.dao.community.model.CommunityVisible
import io.jalnetix.sdk.dao.dialog.model.Avatar

class CommunityVM() {

    var commId: String = ""

    var name: String = ""

    var description: String? = ""

    var communityType: CommunityType = CommunityType.UNSUPPORTED_VALUE

    var createdAt: Long = 0L

    var avatar: Avatar? = null

    var groupId: Int = 0

    var visible: CommunityVisible? = null

    var ownerId: Int = 0

    var accessHash: Long = 0L

    var followers: List<Int> = arrayListOf()

    var admins: List<Int> = arrayListOf()

    var member: List<Int> = arrayListOf()

    var memberCount: Int = 0

    var childDept: List<CommunityVM> = arrayListOf()

    companion object {
        // Sentinel returned for Community.NULL; every such call returns this same object rather
        // than a new one.
        val NULL = CommunityVM()

        // Compares with ==, so Community's equals decides what counts as the NULL sentinel;
        // otherwise each field is copied one by one onto a new instance.
        fun buildCommunityVM(community: Community): CommunityVM {
            val communityVM: CommunityVM
            if (community == Community.NULL) {
                communityVM = NULL
            } else {
                communityVM = CommunityVM()
                communityVM.commId = community.commId
                communityVM.name = community.name
                communityVM.description = community.description
                communityVM.createdAt = community.createdAt
                communityVM.avatar = community.avatar
                communityVM.groupId = community.groupId
                communityVM.communityType = community.communityType
                // The source field is spelled visiable and maps onto visible here.
                communityVM.visible = community.visiable
                communityVM.ownerId = community.owner
                communityVM.accessHash = community.accessHash
                communityVM.followers = community.followers ?: arrayListOf()
                communityVM.admins = community.admins ?: arrayListOf()
                communityVM.member = community.member ?:  arrayListOf()
                // A null or empty child list keeps the default empty list; otherwise children are
                // converted recursively, so a nested department tree keeps its depth, minus any
                // NULL children.
                if (!community.childDept.isNullOrEmpty()){
                  communityVM.childDept =   buildCommunityVMList(community.childDept)
                }
                communityVM.memberCount = community.memberCount
            }
            return communityVM
        }

        // Output can be shorter than input: [A, Community.NULL, B] yields two view-models, and the
        // shared NULL view-model never appears in the result.
        fun buildCommunityVMList(communityList: List<Community>): List<CommunityVM> {
            val communityVMList: MutableList<CommunityVM> = arrayListOf()
            for (community in communityList) {
                if (community == Community.NULL) {
                    continue
                }
                val communityVM = buildCommunityVM(community)
                communityVMList.add(communityVM)
            }
            return communityVMList
        }
    }

}
