package utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

public class CashFlowAnalysisTest {

	@Test
	public void analysisWithFlowsSurvivesSerialization() throws Exception {
		CashFlowAnalysis analysis = new CashFlowAnalysis();
		analysis.addCashFlow(0, -100);
		analysis.addAnnuity(0, 2, 60);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(analysis);
		}
		CashFlowAnalysis read;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			read = (CashFlowAnalysis) in.readObject();
		}
		// -100 + 60/1.1 + 60/1.21
		assertEquals(4.1322314, read.computePresentValue(0.1), 1e-6);
	}
}
