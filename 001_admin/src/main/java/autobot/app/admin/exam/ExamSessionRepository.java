/*
 * Spring Data access to exam session rows, including two bulk updates that replace null counters
 * with zero.
 */
package autobot.app.admin.exam;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface ExamSessionRepository extends JpaRepository<ExamSessionEntity, Long>, JpaSpecificationExecutor<ExamSessionEntity> {
	ExamSessionEntity findByExamUUID(String examUUID);

	/**
	 * Returns one matching session, or null if none matches. Which one comes back is unspecified
	 * when several share the status.
	 */
	ExamSessionEntity findFirstByStatus(String status);

	@Transactional
	@Modifying
	@Query("UPDATE ExamSessionEntity e SET e.disconnectedNodes = 0 WHERE e.disconnectedNodes IS NULL")
	void updateOlderExamsDisconnectCount();

	@Transactional
	@Modifying
	@Query("UPDATE ExamSessionEntity e SET e.totalTerminated = 0 WHERE e.totalTerminated IS NULL")
	void updateOlderExamsTerminateCount();
}
