/*
 * Spring Data queries over exam node rows: lookups by exam or by node, counts of rows that match a
 * status or pass a threshold, and two bulk updates that set the connection status from submission
 * progress.
 */
package autobot.app.admin.exam;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ExamSessionNodeRepository extends JpaRepository<ExamSessionNodeEntity, Long>, JpaSpecificationExecutor<ExamSessionNodeEntity> {
	/**
	 * An exam has a row for each node that joined it.
	 */
	List<ExamSessionNodeEntity> findByExamUUID(String examUUID);

	/**
	 * Spring Data throws if more than one row matches this single-result finder.
	 */
	ExamSessionNodeEntity findByNodeUUID(String nodeUUID);

	/**
	 * The comparison is strict, so a row whose usage equals the limit is not counted.
	 */
	long countAllByCpuUsageGreaterThan(int cpuUsageLimit);

	long countAllByStartStatusEquals(String startStatus);

	long countAllByEndStatusEquals(String endStatus);

	long countAllByConnectedStatusEquals(String connectedStatus);

	/**
	 * Returns the row with the highest submission count, or null when the table is empty. With a
	 * tie, one of the tied rows comes back.
	 */
	ExamSessionNodeEntity findFirstByOrderBySubmissionCountDesc();

	long countAllBySubmissionCountLessThan(int submissionCount);

	@Transactional
	@Modifying
	@Query("UPDATE ExamSessionNodeEntity e SET e.connectedStatus = :status WHERE e.submissionCount < :submissionCount")
	void updateAllSetConnectedStatusWhereSubmissionCountLessThan(@Param("status") String status, @Param("submissionCount") int submissionCount);

	/**
	 * Uses >= so that, given the same threshold as the < update above, every row gets one of the
	 * two statuses. Entities already loaded keep their old status until they are reloaded.
	 */
	@Transactional
	@Modifying
	@Query("UPDATE ExamSessionNodeEntity e SET e.connectedStatus = :status WHERE e.submissionCount >= :submissionCount")
	void updateAllSetConnectedStatusWhereSubmissionCountGreaterThanEqual(@Param("status") String status, @Param("submissionCount") int submissionCount);
}
