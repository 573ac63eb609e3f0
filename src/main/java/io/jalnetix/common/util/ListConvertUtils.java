/*
 * Collects app ids from a map of AppForService values and removes list items whose ids match, for
 * ballots, AppForService and AtMeMessage. The removal methods change the list they are given in
 * place rather than building a new one, matching on getAppId, getId or getMessageRId respectively.
 */
package io.jalnetix.common.util;

import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.feedback.model.AppForService;
import io.jalnetix.sdk.dao.message.model.AtMeMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListConvertUtils {

    /**
     * Returns a new mutable list of getAppId for every map value, in the map's iteration order and
     * with duplicates kept. A null or empty map gives an empty list.
     */
    public static List<String> appForServiceList2StringIdList(Map<String, AppForService> secondList) {
        List<String> stringList = new ArrayList<>();
        if (secondList == null)
            return stringList;

        if (secondList.size() == 0)
            return stringList;

        Iterator<AppForService> founded = secondList.values().iterator();
        while (founded.hasNext()) {
            AppForService next = founded.next();
            stringList.add(next.getAppId());
        }

        return stringList;
    }

    public static void removeAppForServiceFromList(List<AppForService> list, AppForService service) {
        // The match is found first and removed after the loop, so the iterator is never used after
        // the list changes. Only the first element with the same app id is targeted, and each
        // element's app id must be non-null.
        if (list.size() == 0) {
            return;
        }
        boolean remove = false;
        AppForService removed = service;
        Iterator<AppForService> iterator = list.iterator();
        while (iterator.hasNext()) {
            AppForService next = iterator.next();
            if (next.getAppId().equals(service.getAppId())) {
                remove = true;
                removed = next;
                break;
            }
        }
        if (remove) {
            list.remove(removed);
        }
    }


    public static List<Ballot> getDifferentBallotList(List<Ballot> firstList, List<Ballot> secondList) {
        // With an empty secondList, addAll adds nothing and firstList comes back unchanged.
        if (secondList.size() == 0) {
            firstList.addAll(secondList);
            return firstList;
        }
        // For each ballot in secondList, the first ballot in firstList with an equal id is
        // removed; for example, first [a,b,c] and second [b,d] leave [a,c]. Each id in secondList
        // must be non-null.
        Iterator<Ballot> secondIterator = secondList.iterator();
        Ballot lastBallot = null;
        while (secondIterator.hasNext()) {
            Ballot secondBallot = secondIterator.next();
            String ballotId = secondBallot.getId();
            boolean founded = false;
            Iterator<Ballot> firstIterator = firstList.iterator();
            while (firstIterator.hasNext()) {
                Ballot firstBallot = firstIterator.next();
                if (ballotId.equals(firstBallot.getId())) {
                    founded = true;
                    lastBallot = firstBallot;
                    break;
                }
            }
            if (founded) {
                firstList.remove(lastBallot);
            }
        }
        return firstList;
    }

    /**
     * Removes in place from firstList each message whose rid appears in secondList and returns
     * firstList itself, as getDifferentBallotList does for ballots.
     */
    public static List<AtMeMessage> getDifferentList(List<AtMeMessage> firstList, List<AtMeMessage> secondList) {
        // Iterator.remove deletes while iterating, and the break removes one match per message in
        // secondList; for example, rids [1,2,2] minus [2] leave [1,2].
        for (AtMeMessage secondMessage : secondList) {
            Iterator<AtMeMessage> firstIterator = firstList.iterator();
            while (firstIterator.hasNext()) {
                if (firstIterator.next().getMessageRId() == secondMessage.getMessageRId()) {
                    firstIterator.remove();
                    break;
                }
            }
        }
        return firstList;
    }
}
