/*
 * Picks points for a Poincaré scatter plot by pairing each RR value with the next one as x and y.
 * A pair is kept only when both coordinates lie in 300–2200, it was not seen before, and its x/y
 * ratio lies strictly between 0.5 and 2. More than six pairs must also lie within neighborRadius
 * of it. The static pointCount is reset at each call.
 */
package app.codec;

import android.graphics.Color;

import com.evmero.protocol.model.datas.RRLorenzInfo;

public class LorenzAnalyzer {

	/** 邻域半径 */
	public static final double neighborRadius = Math.sqrt(2.0) * 10.0 * 2.5;

	/** 邻域点数的划分等级 */
	private static int[] neighborThresholds = { 1, 2, 4, 4, 4, 6 };

	/** 权重 */
	private static int[] levelWeights = { 0, 0, 0, 0, 0, 0, 1 };

	/** 输出的数据点个数 */
	private static int pointCount = 0;

	private static final int colorPurple = Color.parseColor("#9900CC");
	private static final int colorViolet = Color.parseColor("#8800FF");
	private static final int colorOrange = Color.parseColor("#FFA500");

	/**
	 * RR队列数据分析(庞加莱图)
	 * 
	 * @param input
	 *            RR 队列数据
	 */
	public static RRLorenzInfo analyze(int[] input) {
		return computeScatter(input);
	}
	
	/**
	 * 分析部分
	 */
	private static RRLorenzInfo computeScatter(int[] input) {
		pointCount = 0;
		
		final int area = 2200;
		final int dotSpacing = 300;
		
		RRLorenzInfo rrLorenz = new RRLorenzInfo();

		int size = Math.min(input.length, 360000);
		int[][] dotDohort = new int[area + 1][area + 1];
		int[] dotPool = new int[360000];

		// Fewer than 2000 values return an empty RRLorenzInfo; input beyond 360000 values is
		// ignored.
		if (size < 2000) {
			return rrLorenz;
		}

		// 如果点集合大于缓存数组的大小 抽取缓存数组个点集（从头开始抽取）
		System.arraycopy(input, 0, dotPool, 0, Math.min(input.length, 360000));
		// 遍历点集合 筛选出在有效范围内的点
		for (int localMDot = 0; localMDot < size - 2; localMDot++) {
			// 超出区域抛弃
			if (dotPool[localMDot + 1] > area) {// 滤去不在图中范围的RR值

				continue;
			}

			// 数据补偿 存在越界点 进行补值
			if (dotPool[localMDot] > area) {// 超出区域的X值减去2560
				// An x above the range is shifted down by 2560 before the range check: 3400
				// becomes 840 and is kept, while 2500 becomes -60 and is dropped.
				dotPool[localMDot] = dotPool[localMDot] - 256 * 10;
			}
			// 靠近原点的点抛弃
			if (dotPool[localMDot] < dotSpacing || dotPool[localMDot] > area 
					|| dotPool[localMDot + 1] < dotSpacing
					|| dotDohort[dotPool[localMDot]][dotPool[localMDot + 1]] == 1)
				continue;
			// 遍历点集合 计算点之间距离
			int temp = 0;
			for (int i = 0; i < size - 2; i++) {
				double distance = Math.sqrt(Math.pow(dotPool[localMDot] - dotPool[i], 2) + Math.pow(dotPool[localMDot + 1] - dotPool[i + 1], 2));// 计算RR（N+1）点与任意点的距离

				// neighborRadius is sqrt(2) * 10 * 2.5, about 35.36. The pair itself, at distance
				// 0, is counted too.
				if (distance <= neighborRadius) {

					temp++;
					// 超出设定点范围提前结束
					if (temp > neighborThresholds[neighborThresholds.length - 1]) {
						break;
					}
				}
			}
			int weight = 0;// 每个点的权重赋值
			if (temp <= neighborThresholds[0]) {
				weight = levelWeights[0];
			} else if (temp <= neighborThresholds[1]) {
				weight = levelWeights[1];
			} else if (temp <= neighborThresholds[2]) {
				weight = levelWeights[2];
			} else if (temp <= neighborThresholds[3]) {
				weight = levelWeights[3];
			} else if (temp <= neighborThresholds[4]) {
				weight = levelWeights[4];
			} else if (temp <= neighborThresholds[5]) {
				weight = levelWeights[5];
			} else {
				// levelWeights is 0 everywhere but its last entry, so only counts of 7 reach
				// weight 1.
				weight = levelWeights[6];
			}

			// Example: x = 1200 with y = 500 gives a ratio of 2.4, so the pair is dropped despite
			// its neighbours.
			if ((dotPool[localMDot] / (dotPool[localMDot + 1] * 1.0f) >= 2.0f || dotPool[localMDot]
					/ (dotPool[localMDot + 1] * 1.0f) <= 0.5f) && weight == 1) {
				weight = 0;
			}
			
			if (weight != 0) {
				// 若矩阵相对应的位置尚未标记，则输出该点
				if (dotDohort[dotPool[localMDot]][dotPool[localMDot + 1]] == 0) {
					// Output is capped at 9216 points per call.
					if (pointCount >= 9216) {
						break;
					}
					rrLorenz.rrLorenzX.add((int) (dotPool[localMDot]) );
					rrLorenz.rrLorenzY.add((int) (dotPool[localMDot +1]));
					pointCount++;

				}
			} 
			// Marks the cell even for rejected pairs, so a repeated pair is skipped without
			// recounting its neighbours.
			dotDohort[dotPool[localMDot]][dotPool[localMDot + 1]] = 1;
			
		}

		return rrLorenz;
		
	}
	
	
	
	
	
	
	
	
}
