/*
 * Converts ballot subjects and options to and from JSON byte arrays with Gson, one item at a time
 * or as lists. Both directions use the platform default charset through getBytes() and new
 * String(byte[]), so bytes must be read with the same charset they were written with. Each call
 * builds its own Gson instance.
 */
package io.jalnetix.common.util;

import com.google.gson.Gson;

import io.jalnetix.sdk.dao.ballot.model.CandidateSubject;
import io.jalnetix.sdk.dao.ballot.model.SubjectOption;

import java.util.ArrayList;
import java.util.List;

public class SerializeUtil {

    public static byte[] serializeApiSubjectOption(SubjectOption subjectOption) {
        return new Gson().toJson(subjectOption).getBytes();
    }

    public static SubjectOption parseApiSubjectOption(byte[] buff) {

        return new Gson().fromJson(new String(buff ), SubjectOption.class);

    }

    public static byte[] serializeApiCandidateSubject(CandidateSubject candidateSubject) {
        return new Gson().toJson(candidateSubject).getBytes();
    }

    public static CandidateSubject parseApiCandidateSubject(byte[] buff) {

        return new Gson().fromJson(new String(buff ), CandidateSubject.class);

    }

    /**
     * Each subject becomes its own JSON byte array at the same index. An empty list gives an empty
     * list, and a null list throws.
     */
    public static List<byte[]> serializeApiCandidateSubjectBytes(
            List<CandidateSubject> candidateSubject) {
        List<byte[]> bytesList = new ArrayList<byte[]>();
        for (int i = 0; i < candidateSubject.size(); i++) {
            byte[] buff = new Gson().toJson(candidateSubject.get(i)).getBytes();
            bytesList.add(buff);
        }

        return bytesList;
    }

    /**
     * This list overload of the single-item parser keeps the input order and yields one subject
     * per byte array.
     */
    public static List<CandidateSubject> parseApiCandidateSubject(List<byte[]> buffList) {
        List<CandidateSubject> candidateSubjectList = new ArrayList<CandidateSubject>();

        for (int i = 0; i < buffList.size(); i++) {
            CandidateSubject candidateSubject = new Gson().fromJson(new String(buffList.get(i)),CandidateSubject.class);
            candidateSubjectList.add(candidateSubject);
        }

        return candidateSubjectList;
    }
}
