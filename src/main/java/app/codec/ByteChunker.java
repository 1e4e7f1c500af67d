/*
 * Splits a byte array into fixed-size chunks that are read by index, with the last chunk holding
 * the remainder.
 */
package app.codec;

public class ByteChunker {
	private int chunkCount;

	private int chunkSize;

	private byte[] data;

	

	public ByteChunker(byte[] data, int chunkSize){
		this.data = data;
		this.chunkSize = chunkSize;
		computeChunkCount();
	}
	/**
	 * Ceiling division: 45 bytes with chunkSize 20 give 2 full chunks plus 1 for the 5 left over,
	 * so 3. Null or empty data leaves the count at 0, so getChunk returns null.
	 */
	public void computeChunkCount() {
		if (data == null || data.length == 0)
			return;
		
		int remainder = data.length % chunkSize;
		int allCount = data.length  / chunkSize;
		chunkCount = remainder == 0 ? allCount : allCount +1;
	}
	
	public byte[] getChunk(int index){
		if (index < chunkCount)
			return sliceChunk(data, index, chunkSize);
		return null;
	}
	
	
	
	public byte[] sliceChunk(byte[] bt, int chunk, int count){
		// A source shorter than one chunk is returned as the same array, not as a copy.
		if (bt.length < count)
			return bt;
		byte[] temp = new byte[count];
		if (chunk * count + count > bt.length){//如果最后一次由于一次最大沾不下时，剩余的数据
			 temp = new byte[bt.length - chunk * count];
			 System.arraycopy(bt, chunk * count, temp, 0, temp.length);
		}else{
			 System.arraycopy(bt, chunk * count, temp, 0, count);
		}
		 
		return temp;
	}

	public int getChunkCount() {
		return chunkCount;
	}
}
