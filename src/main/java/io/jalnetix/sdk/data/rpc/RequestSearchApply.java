/*
 * Carries search criteria as an RPC request with a ResponseSearchApply reply: a required keyword
 * plus optional progress, state, created-time range, page size and load mode. serialize writes
 * tags 1 to 7, leaving out each optional field that is null, and writes enums as their getValue
 * codes. parse reverses this, turning the codes back into enums through each enum's parse method.
 * It reads the boxed fields with optLong and optInt. fromBytes runs parse on a new empty instance.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiApprovalProgress;
import io.jalnetix.sdk.data.ApiApprovalState;
import io.jalnetix.sdk.data.ApiListLoadMode;

import java.io.IOException;

public class RequestSearchApply extends RpcRequest2<ResponseSearchApply> {

    public static final int HEADER = 0x9510;

    private java.lang.String keyword;
    private ApiApprovalProgress progress;
    private ApiApprovalState state;
    /**
     * Boxed so that null can mean unset. serialize skips tags 4 and 5 when these fields are null,
     * and parse reads them with optLong.
     */
    private Long fromApplyCreatedTime;
    private Long toApplyCreatedTime;
    /**
     * Boxed: when pageSize is null, tag 6 is left out.
     */
    private Integer pageSize;
    private ApiListLoadMode loadmode;
    
    public static RequestSearchApply fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestSearchApply(), data);
    }
    
    public RequestSearchApply(java.lang.String keyword, ApiApprovalProgress progress,
			ApiApprovalState state, Long fromApplyCreatedTime, Long toApplyCreatedTime,
			Integer pageSize, ApiListLoadMode loadmode) {
		super();
		this.keyword = keyword;
		this.progress = progress;
		this.state = state;
		this.fromApplyCreatedTime = fromApplyCreatedTime;
		this.toApplyCreatedTime = toApplyCreatedTime;
		this.pageSize = pageSize;
		this.loadmode = loadmode;
	}
    
    /**
     * Every field starts as null; fromBytes and parse rely on this constructor.
     */
    public RequestSearchApply(){
    	
    }
    
    public java.lang.String getKeyword() {
		return keyword;
	}

	public ApiApprovalProgress getProgress() {
		return progress;
	}

	public ApiApprovalState getState() {
		return state;
	}

	public Long getFromApplyCreatedTime() {
		return fromApplyCreatedTime;
	}

	public Long getToApplyCreatedTime() {
		return toApplyCreatedTime;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public ApiListLoadMode getLoadmode() {
		return loadmode;
	}

	@Override
	public void parse(BserReader reader) throws IOException {
		this.keyword = reader.getString(1);
		// a value of 0 means the enum field is absent
		int progressValue = reader.getIntOrDefault(2,0);
		// Because 0 stands for absent, an enum value of 0 would come back as null after a round
		// trip. Non-zero values go to the enum's parse method. The state has a code 0 (ALLOW), so
		// it is absent only when tag 3 is missing.
		if(progressValue != 0)
			this.progress = ApiApprovalProgress.parse(progressValue);
		Integer stateValue = reader.optInt(3);
		if(stateValue != null)
			this.state = ApiApprovalState.parse(stateValue);
		this.fromApplyCreatedTime = reader.optLong(4);
		this.toApplyCreatedTime = reader.optLong(5);
		this.pageSize = reader.optInt(6);
		// Load mode follows the same zero-means-absent rule as progress. For example, a missing
		// tag 7 gives 0 and loadmode stays null, while a stored 2 goes to
		// ApiListLoadMode.parse(2).
		int loadmodeValue = reader.getIntOrDefault(7,0);
		if(loadmodeValue != 0)
			this.loadmode = ApiListLoadMode.parse(loadmodeValue);
	}

	@Override
	public void serialize(BserWriter writer) throws IOException {
		// keyword is the only required field; a null keyword throws IOException before anything is
		// written.
		if(this.keyword == null){
			throw new IOException();
		}
		writer.writeString(1, this.keyword);
		if(this.progress!=null){
			// Enums go out as their numeric getValue codes, which parse later maps back. For
			// example, a progress whose getValue is 3 is written as int 3 under tag 2.
			writer.writeInt(2, this.progress.getValue());
		}
		if(this.state!=null){
			writer.writeInt(3, this.state.getValue());
		}
		if(this.fromApplyCreatedTime!=null){
			writer.writeLong(4, this.fromApplyCreatedTime);
		}
		if(this.toApplyCreatedTime!=null){
			writer.writeLong(5, this.toApplyCreatedTime);
		}
		if(this.pageSize!=null){
			// The null check above guards the unboxing that this write needs.
			writer.writeInt(6, this.pageSize);
		}
		if(this.loadmode!=null){
			writer.writeInt(7, this.loadmode.getValue());
		}
	}
	

	@Override
	public int getHeaderKey() {
		return HEADER;
	}

	@Override
	public String toString() {
		// Null optional fields print as null, as in rpc SearchApply{keyword=k, progress=null,
		// state=null, and so on}.
		String startString = "rpc SearchApply{";
		StringBuilder builder = new StringBuilder(startString);
		builder.append("keyword=").append(this.keyword);
		builder.append(", progress=").append(this.progress);
		builder.append(", state=").append(this.state);
		builder.append(", fromApplyCreatedTime=").append(this.fromApplyCreatedTime);
		builder.append(", toApplyCreatedTime=").append(this.toApplyCreatedTime);
		builder.append(", pageSize=").append(this.pageSize);
		builder.append(", loadmode=").append(this.loadmode);
	    builder.append("}");
	    return builder.toString();
	}
}
